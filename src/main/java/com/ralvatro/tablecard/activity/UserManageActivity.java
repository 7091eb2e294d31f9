/*
 * Runs a form that either edits the signed-in account and its company, or creates or edits another
 * employee along with that employee's role and locations. initView picks the mode from the intent
 * bundle and fills the fields. It also starts the location request, and initData starts the role
 * request, so the spinner and the tag list fill in asynchronously. onViewClicked validates the
 * input and then posts to either the register endpoint or the employee endpoint. For other
 * employees, setLocation runs as the last step, sending the checked location IDs and then
 * finishing the screen.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.UserLocationAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.CreateUserBean;
import com.ralvatro.tablecard.bean.LocationBean;
import com.ralvatro.tablecard.bean.RegisterBean;
import com.ralvatro.tablecard.bean.RoleBean;
import com.ralvatro.tablecard.bean.UserBean;
import com.ralvatro.tablecard.bean.UserLocationBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;

public class UserManageActivity extends BaseActivity implements OnSpinnerItemSelectedListener {

    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edPwd)
    EditText edPwd;
    @BindView(R.id.btnCreate)
    Button btnCreate;
    @BindView(R.id.edCompanyName)
    EditText edCompanyName;
    @BindView(R.id.edShortName)
    EditText edShortName;
    @BindView(R.id.linCompany)
    LinearLayout linCompany;
    @BindView(R.id.linLocation)
    LinearLayout linLocation;
    @BindView(R.id.spRole)
    NiceSpinner spRole;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;

    /**
     * User passed in for editing; it stays null in create mode, which skips the unchanged-fields
     * shortcut in onViewClicked.
     */
    private UserBean bean;
    /**
     * Account of the signed-in user, read from preferences; comparing it with the entered phone
     * decides between the register path and the employee path.
     */
    private String phone;
    private String companyName;
    private String shortName;
    /**
     * Stored user info JSON, used as the base RegisterBean when the signed-in user edits their own
     * record.
     */
    private String json;

    /**
     * Roles from the server, in spinner order, so a spinner position indexes straight into this
     * list.
     */
    private List<RoleBean> data;
    /**
     * Currently chosen role: first the edited user's role, then replaced by the matching server
     * entry and by each spinner selection.
     */
    private RoleBean roleBean;
    private String id;
    private String workNumber;
    /**
     * Locations fetched from the server, each with a check flag the tag list toggles; it stays
     * null until that response arrives.
     */
    private List<LocationBean> list;
    /**
     * Locations the edited user already has, used to pre-check entries in the fetched list.
     */
    private List<LocationBean> locations;
    /**
     * Password at the time the screen opened; it is null in create mode, so the isEmpty checks
     * treat creation like an unchanged password.
     */
    private String oldPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_manage;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        spRole.setOnSpinnerItemSelectedListener(this);
        // A bundle under "open_activity" means edit mode ("编辑用户信息", edit user info), and its
        // absence means create mode ("创建用户", create user).
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        String userName = (String) SPUtils.getInstance(this).get("sp_username", "");
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
        companyName = (String) SPUtils.getInstance(this).get("sp_companyName", "");
        shortName = (String) SPUtils.getInstance(this).get("sp_shortName", "");
        json = (String) SPUtils.getInstance(this).get("sp_userInfo", "");
        if (bundle != null) {
            setTitleBar("编辑用户信息", Constant.Icon_Back, 0);
            btnCreate.setText("保存");
            bean = bundle.getParcelable("bundle_bean");
            locations = bean.getLocations();
            // Editing your own account shows the company name fields and uses the stored user
            // name; any other account instead shows the location picker and loads the locations.
            if (phone.equals(bean.getAccount())) {
                linCompany.setVisibility(View.VISIBLE);
                edCompanyName.setText(companyName);
                edShortName.setText(shortName);
                edName.setText(userName);
            } else {
                edName.setText(bean.getName());
                linLocation.setVisibility(View.VISIBLE);
                getLocation();
            }
            edPhone.setText(bean.getAccount());
            oldPwd = bean.getPassword();
            edPwd.setText(oldPwd);
            roleBean = bean.getRole();
            id = bean.getID();
            workNumber = bean.getWorkNumber();

            // The account is locked in edit mode because it is the value onViewClicked compares
            // and the one setLocation sends.
            edPhone.setFocusable(false);
            edPhone.setFocusableInTouchMode(false);
        } else {
            setTitleBar("创建用户", Constant.Icon_Back, 0);
            linLocation.setVisibility(View.VISIBLE);
            getLocation();
        }
    }


    @Override
    public void initData() {

        // Loads the roles and preselects the edited user's role by ID, falling back to index 0.
        // For example, with roles [A, B, C] and a user whose role is B, defaultSelect becomes 1.
        httpModel.get("newtablecard/roles", null, true, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<List<RoleBean>>>() {
                }.getType();
                data = GsonParseUtils.getInstance().fromJsonTT(json, type);
                if (data.size() != 0) {
                    List<String> list = new ArrayList<>();
                    int defaultSelect = 0;
                    for (int i = 0; i < data.size(); i++) {
                        RoleBean bean = data.get(i);
                        list.add(bean.getName());
                        if (roleBean != null) {
                            if (roleBean.getID().equals(bean.getID())) {
                                defaultSelect = i;
                            }
                        }
                    }
                    spRole.attachDataSource(list);
                    spRole.setSelectedIndex(defaultSelect);
                    // Setting roleBean here means a role is chosen even if the user never touches
                    // the spinner.
                    roleBean = data.get(defaultSelect);
                }
            }
        });
    }

    @OnClick(R.id.btnCreate)
    public void onViewClicked() {
        String name = edName.getText().toString().trim();
        String phone = edPhone.getText().toString().trim();
        String pwd = edPwd.getText().toString().trim();
        String companyName = edCompanyName.getText().toString().trim();
        String shortName = edShortName.getText().toString().trim();
        // Values are trimmed first, so input made only of spaces counts as empty and the toast
        // asks for complete information.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(this, "请填写完整信息");
            return;
        }

        // The check applies to the trimmed length, so "abc12" (5 characters) is rejected with
        // "password must be at least 6 characters".
        if (pwd.length() < 6) {
            ToastUtils.showShort(this, "密码不能小于6位");
            return;
        }

        // Entering the signed-in account routes to the register endpoint, which rewrites the
        // company and admin data starting from the stored user JSON.
        if (this.phone.equals(phone)) {
            RegisterBean bean = GsonParseUtils.getInstance().fromJson(json, RegisterBean.class);
            bean.setName(companyName);
            bean.setShortName(shortName);
            bean.setAdminAccount(phone);
            bean.setAdminPassword(pwd);
            bean.setAdminName(name);
            registerUser(bean);
        } else {
            // Name, password and role unchanged: only the locations need saving
            if (bean != null) {
                if (name.equals(bean.getName())) {
                    if (bean.getPassword().equals(pwd)) {
                        if (bean.getRole().getID().equals(roleBean.getID())) {
                            setLocation();
                            return;
                        }
                    }
                }
            }
            // Create, or edit with a changed field: builds the employee record. In create mode the
            // ID is null.
            CreateUserBean createUserBean = new CreateUserBean();
            createUserBean.setID(id);
            createUserBean.setPassword(pwd);
            createUserBean.setAccount(phone);
            createUserBean.setName(name);
            // Every employee saved here gets the position "管理员" (administrator).
            createUserBean.setPosition("管理员");
            // The work number falls back to the phone when empty; for example, a new user with
            // phone 13800000000 gets that same value as work number.
            createUserBean.setWorkNumber(TextUtils.isEmpty(workNumber) ? phone : workNumber);
            createUserBean.setEmail(phone);
            createUserBean.setRole(roleBean);
            String json = GsonParseUtils.getInstance().toJson(createUserBean);

            // The dialog is closed by onError or onFailed, or otherwise by setLocation's failure
            // toast or its completion callback.
            loadingDialog.show();
            httpModel.post("newtablecard/employee", json, false, new ResponseListener() {
                @Override
                public void onNext(String json) {
                    BaseBean baseBean = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                    if (UserManageActivity.this.phone.equals(phone)) {
                        if (!TextUtils.isEmpty(oldPwd)) {
                            if (!pwd.equals(oldPwd)) {
                                setResult(RESULT_OK);
                            } else {
                                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_UserList));
                                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                            }
                        } else {
                            EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_UserList));
                            EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                        }
                    } else {
                        // For another user's account, the location assignment follows the employee
                        // save, so the screen closes only after the locations are posted.
                        setLocation();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Posts the edited company and admin data. A changed password sets RESULT_OK for the caller;
     * otherwise the user list and general refresh events are posted. The screen finishes in both
     * cases.
     */
    private void registerUser(RegisterBean bean) {
        String json = GsonParseUtils.getInstance().toJson(bean);
        httpModel.post("newtablecard/register", json, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(UserManageActivity.this, baseBean.getMessage());
                if (!TextUtils.isEmpty(oldPwd)) {
                    if (!bean.getAdminPassword().equals(oldPwd)) {
                        setResult(RESULT_OK);
                    } else {
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_UserList));
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                    }
                } else {
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_UserList));
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                }
                finish();
            }
        });
    }

    /**
     * Fetches every location, pre-checks the ones the edited user already holds, drops the entry
     * named "公共区域" (public area), and shows the rest as toggleable tags.
     */
    private void getLocation() {
        httpModel.get("newtablecard/location", null, false, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(json, type);
                // An explicit Iterator is needed because entries are removed during the loop;
                // removing through the list inside a for-each would throw
                // ConcurrentModificationException.
                Iterator<LocationBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    LocationBean bean = iterator.next();
                    if (locations != null) {
                        // Pre-checking relies on LocationBean's equals, because contains compares
                        // the fetched objects with the user's own list.
                        if (locations.contains(bean)) {
                            bean.setCheck(true);
                        }
                    }
                    if (bean.getName().equals("公共区域")){
                        iterator.remove();
                    }
                }

                UserLocationAdapter adapter = new UserLocationAdapter(UserManageActivity.this, list);
                flowLayout.setAdapter(adapter);
                flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The adapter was built on this same list, so tag positions line up with
                        // list indexes even after the removal, and toggling the flag here is what
                        // setLocation later reads.
                        LocationBean locationBean = list.get(position);
                        locationBean.setCheck(!locationBean.isCheck());
                        adapter.notifyDataChanged();
                        return true;
                    }
                });
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the IDs of the checked locations for the account in edPhone; an empty list is posted
     * when nothing is checked. If the locations never loaded, it shows "no areas" and stops.
     */
    private void setLocation() {
        if (list == null) {
            ToastUtils.showShort(this, "暂无区域");
            loadingDialog.dismiss();
            return;
        }
        UserLocationBean bean = new UserLocationBean();
        List<String> ids = new ArrayList<>();
        for (LocationBean locationBean : list) {
            if (locationBean.isCheck()) {
                ids.add(locationBean.getID());
            }
        }
        bean.setAccount(edPhone.getText().toString().trim());
        bean.setLocationIds(ids);
        String json = GsonParseUtils.getInstance().toJson(bean);
        httpModel.post("newtablecard/employee-location", json, false,
                new ResponseListener() {
                    @Override
                    public void onNext(String response) {
                        BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                        ToastUtils.showShort(UserManageActivity.this, baseBean.getMessage());
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_UserList));
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Selections before the roles arrive are ignored, since positions only map onto data once
        // it is loaded.
        if (data != null) {
            roleBean = data.get(position);
        }
    }
}
