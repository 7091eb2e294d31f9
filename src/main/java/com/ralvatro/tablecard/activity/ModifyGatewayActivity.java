/*
 * Screen for renaming one gateway. initView reads the gateway passed in by the caller and shows
 * its current name. The create button rejects a blank name, writes the new name into that gateway
 * object and posts the whole object to the server. On success it shows the server message, posts a
 * refresh event on the default EventBus so subscribers can reload gateway data, and closes.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.GatewayBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ModifyGatewayActivity extends BaseActivity {

    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.btnCreate)
    Button btnCreate;

    /**
     * Comes from the launching intent; this same instance gets the new name and is serialized as
     * the request body.
     */
    private GatewayBean gatewayBean;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blueTv),0);
        setTitle("编辑网关", Constant.Icon_Back);
        // The intent must carry a bundle under "open_activity" that holds a parcelable under
        // "bundle_bean"; without them this line or the next throws a NullPointerException.
        Bundle bundleExtra = getIntent().getBundleExtra("open_activity");
        gatewayBean = bundleExtra.getParcelable("bundle_bean");
        edName.setText(gatewayBean.getName());
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btnCreate)
    public void onViewClicked() {
        String name = edName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtils.showShort(this,"网关名称不能为空");
        }else{
            gatewayBean.setName(name);
            // The body is the full bean, so every other gateway field is sent back as it was
            // received and only the name changes.
            String json = GsonParseUtils.getInstance().toJson(gatewayBean);
            httpModel.post("gateway", json, true, new ResponseListener() {
                @Override
                public void onNext(String response) {
                    BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                    ToastUtils.showShort(ModifyGatewayActivity.this,bean.getMessage());
                    // Posted before finish so listeners learn of the rename while this screen is
                    // still closing.
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Gateway));
                    ModifyGatewayActivity.this.finish();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_gateway;
    }
}
