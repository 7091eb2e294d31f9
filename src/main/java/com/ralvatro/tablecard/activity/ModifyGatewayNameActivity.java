/*
 * Bulk rename screen for gateways. initView takes the list passed in by the caller and shows it in
 * a RecyclerView through ModifyGatewayNameAdapter. On confirm, every entry must have a non-empty
 * name. Then one POST is sent per gateway, and a counter shared by the callbacks closes the screen
 * once the number of successful responses equals the list size.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.ModifyGatewayNameAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.GatewayBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;

import java.util.List;

public class ModifyGatewayNameActivity extends BaseActivity {

    private ModifyGatewayNameAdapter adapter;
    /**
     * The adapter gets this same list object, and the confirm step reads the names from these
     * entries.
     */
    private List<GatewayBean> list;

    @BindView(R.id.rvGateway)
    RecyclerView rvGateway;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blueTv),0);
        setTitleBar("编辑网关", Constant.Icon_Back, 0);
        rvGateway.setLayoutManager(new LinearLayoutManager(this));
        // Turns off change animations so row updates do not cross-fade. The cast relies on the
        // default animator being a SimpleItemAnimator, and the null check covers a RecyclerView
        // with no animator set.
        SimpleItemAnimator animator = (SimpleItemAnimator) rvGateway.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        // The intent must carry a bundle under "open_activity" with a parcelable list under
        // "bundle_listBean".
        Bundle bundleExtra = getIntent().getBundleExtra("open_activity");
        list = bundleExtra.getParcelableArrayList("bundle_listBean");
        adapter = new ModifyGatewayNameAdapter(this, list);
        rvGateway.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btnConfirm)
    public void onViewClicked() {
        // Checked before any request, so a single blank name stops the whole batch and nothing is
        // sent.
        for (GatewayBean bean:list) {
            if(TextUtils.isEmpty(bean.getName())){
               ToastUtils.showShort(this,"网关名称不能为空");
               return;
            }
        }
        // A one-element array lets the anonymous callbacks share a counter they can increment. For
        // example, with 3 gateways the first two responses raise it to 1 and 2 and do nothing; the
        // third raises it to 3, equal to the size, shows that response's message and finishes.
        final int[] index = {0};
        for (int i = 0; i < list.size(); i++) {
            String json = GsonParseUtils.getInstance().toJson(list.get(i));
            httpModel.post("gateway", json, true, new ResponseListener() {
                @Override
                public void onNext(String response) {
                        index[0]++;
                    if(index[0] == list.size()){
                        BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                        ToastUtils.showShort(ModifyGatewayNameActivity.this,bean.getMessage());
                        ModifyGatewayNameActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_gateway_name;
    }
}
