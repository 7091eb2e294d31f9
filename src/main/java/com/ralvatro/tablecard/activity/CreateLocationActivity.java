/*
 * Creates a location, or edits one when the intent carries a bundle, giving it a name and a role.
 * initView fills in the name and keeps the ID of an edited location. initData loads the roles,
 * shows their names in the spinner and preselects the one whose name matches the role stored in
 * preferences. Create posts the name, role and ID as JSON, shows the server's message, posts a
 * refresh event on the default bus and closes.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.CreateLocation;
import com.ralvatro.tablecard.bean.LocationNewBean;
import com.ralvatro.tablecard.bean.RoleBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

public class CreateLocationActivity extends BaseActivity {

    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.spRole)
    NiceSpinner spRole;
    private String roleName;
    /**
     * Role that Create will send. It is null until the load finds a stored match or the user picks
     * one, and Create refuses while it is null.
     */
    private RoleBean roleBean;
    private List<RoleBean> data;
    /**
     * Null when creating, so the posted location then carries no ID.
     */
    private String id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_location;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            setTitleBar("编辑区域", Constant.Icon_Back, 0);
            // A missing or broken bean is only logged, leaving the name empty and the ID null.
            try {
                LocationNewBean locationNewBean = bundle.getParcelable("bundle_bean");
                edName.setText(locationNewBean.getName());
                id = locationNewBean.getID();
            } catch (Exception e) {
                Log.e("TAG", "编辑区域异常: " + e);
            }
        } else {
            setTitleBar("创建区域", Constant.Icon_Back, 0);
        }
        // The spinner position indexes data directly. This holds because the names are added in
        // the same order as the roles.
        spRole.setOnSpinnerItemSelectedListener((parent, view, position, id) -> roleBean = data.get(position));
        // The role-loading loop compares each role name against this value.
        roleName = (String) SPUtils.getInstance(this).get("sp_role", "");
    }

    @Override
    public void initData() {
        httpModel.get("newtablecard/roles",
                null,
                true,
                new ResponseListener() {
                    @Override
                    public void onNext(String response) {
                        Type type = new TypeToken<BaseBean<List<RoleBean>>>() {
                        }.getType();
                        data = GsonParseUtils.getInstance().fromJsonTT(response, type);
                        List datas = new ArrayList<>();
                        for (RoleBean bean : data) {
                            datas.add(bean.getName());
                            // When several roles share the stored name, the last one wins.
                            if (bean.getName().equals(roleName)) {
                                roleBean = bean;
                            }
                        }
                        spRole.attachDataSource(datas);
                        // The spinner shows the preselected role, the one Create sends.
                        if (roleBean != null) {
                            // Selects the preselected role in the spinner, so the shown role
                            // matches the one Create sends.
                            spRole.setSelectedIndex(data.indexOf(roleBean));
                        }
                    }
                });
    }

    @OnClick({R.id.btnCreate})
    public void onViewClicked() {
        String name = edName.getText().toString().trim();
        // The name is trimmed first, so a name made only of spaces is rejected.
        if (TextUtils.isEmpty(name) || roleBean == null) {
            ToastUtils.showShort(this, "请填写名称或选择分配的角色");
            return;
        }
        CreateLocation location = new CreateLocation();
        location.setName(name);
        location.setRole(roleBean);
        location.setID(id);
        String json = GsonParseUtils.getInstance().toJson(location);
        httpModel.post("newtablecard/location",
                json,
                true,
                new ResponseListener() {
                    @Override
                    public void onNext(String response) {
                        // The server's message is shown as it comes, and the refresh event is
                        // posted before the screen finishes.
                        BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                        ToastUtils.showShort(CreateLocationActivity.this, bean.getMessage());
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                        CreateLocationActivity.this.finish();
                    }
                });
    }
}
