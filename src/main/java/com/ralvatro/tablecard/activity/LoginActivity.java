/*
 * Handles sign-in: it prefills the saved account, shows a privacy consent window until the user
 * agrees, and posts the credentials to user/login. On success it stores the token and account
 * details before moving on to MainActivity. Registration and password reset run as activities for
 * result. A successful registration hands back a username and password that are filled in and used
 * to log in at once. Consent, the remember-password flag and whether permissions were asked are
 * kept in SPUtils preferences, which initView reads on every start.
 */
package com.ralvatro.tablecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.MainActivity;
import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.LoginBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.PrivacyWindow;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives the privacy window's button clicks through onAgreeWindow.
 */
public class LoginActivity extends BaseActivity implements PrivacyWindow.OnAgreeWindowClickListener {

    @BindView(R.id.inputUsername)
    EditText inputUsername;
    @BindView(R.id.inputPwd)
    EditText inputPwd;
    @BindView(R.id.checkPwd)
    CheckBox checkPwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvRegister)
    TextView tvRegister;

    private String username;
    private String pwd;
    private PrivacyWindow privacyWindow;
    /**
     * Remember-password flag read at start; it decides whether the saved password is refilled.
     */
    private boolean isCheckedPwd;
    /**
     * Request code for registration. Results that carry any other code are not treated as a
     * registration.
     */
    private final int REQUEST_REGISTER = 0;
    /**
     * True once the user has agreed. While it is false, the privacy window opens on every start.
     */
    public boolean isAgreePrivacy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this, 0);
        titleBar.setVisibility(View.GONE);

        privacyWindow = new PrivacyWindow(this);
        privacyWindow.setOnAgreeWindowClickListener(this);

        isCheckedPwd = (boolean) SPUtils.getInstance(this).get("sp_isCheckPwd", false);
        checkPwd.setChecked(isCheckedPwd);

        String pwd = (String) SPUtils.getInstance(this).get("sp_pwd", "");
        String userId = (String) SPUtils.getInstance(this).get("sp_userId", "");

        if (!TextUtils.isEmpty(userId)) {
            inputUsername.setText(userId);
        }
        // The password is refilled only when remember-password was on at the last login, even
        // though login always saves the password.
        if (isCheckedPwd && !TextUtils.isEmpty(pwd)) {
            inputPwd.setText(pwd);
        }

        //是否第一次进入
        SPUtils.getInstance(this).put("sp_isFirstIn", false);
        //是否同意隐私协议
        isAgreePrivacy = (boolean) SPUtils.getInstance(this).get("sp_isAgreePrivacy", false);

        if (!isAgreePrivacy) {
            privacyWindow.show();
        }
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.btnLogin, R.id.tvRegister, R.id.tvForgetPwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                username = inputUsername.getText().toString().trim();
                pwd = inputPwd.getText().toString().trim();

                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // no request is sent.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort(LoginActivity.this, "请输入账号或密码");
                    return;
                }
                login(username, pwd);
                break;
            case R.id.tvRegister:
                IntentUtil.get().goActivityResult(this, RegisterActivity.class, REQUEST_REGISTER);
                break;
            case R.id.tvForgetPwd:
                IntentUtil.get().goActivityResult(this, ForgetPwdActivity.class, Constant.Request_Code_ModifyPwd);
                break;
        }
    }

    @Override
    public void onAgreeWindow(View view) {
        switch (view.getId()) {
            case R.id.tvAgree:
                privacyWindow.dismiss();
                SPUtils.getInstance(this).put("sp_isAgreePrivacy", true);

                // Permissions are asked for only after consent, and only if any of Permissions_ALL
                // is still missing. The answer arrives in onPermissionsGranted or
                // onPermissionsDenied.
                if (!EasyPermissions.hasPermissions(LoginActivity.this, Constant.Permissions_ALL)) {
                    EasyPermissions.requestPermissions(LoginActivity.this, "请赋予软件相关权限，以保证程序正常使用", Constant.Code_Permissions_ALL, Constant.Permissions_ALL);
                }

                break;
            case R.id.tvDisagree:
                // Declining stores nothing, so the consent window appears again on the next start.
                MainApplication.getInstance().destroyActivity();
                break;
            case R.id.tvPaivacy:
                // Both documents share Request_Privacy_Policy, so onActivityResult treats a
                // cancelled return from either one the same way.
                IntentUtil.get().goActivityResult(this, PrivacyPolicyActivity.class, Constant.Request_Privacy_Policy);
                break;
            case R.id.tvService:
                IntentUtil.get().goActivityResult(this, ServiceAgreementActivity.class, Constant.Request_Privacy_Policy);
                break;
        }
    }


    /**
     * The password and username come from the caller, but the stored user id is read from the
     * username field. Both callers set that field to the same value before calling.
     */
    private void login(String username, String pwd) {
        HttpParams params = new HttpParams();
        params.put("UserName", username);
        params.put("Password", pwd);
        httpModel.post("user/login", params, true, new ResponseListener() {

            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<LoginBean>>() {
                }.getType();
                LoginBean loginBean = GsonParseUtils.getInstance().fromJsonT(json, type);
                SPUtils.getInstance(LoginActivity.this).put("sp_token", loginBean.getToken());
                SPUtils.getInstance(LoginActivity.this).put("sp_pwd", pwd);
                SPUtils.getInstance(LoginActivity.this).put("sp_userId", LoginActivity.this.username);
                // The remember-password flag is saved from the checkbox state at the moment of
                // login.
                SPUtils.getInstance(LoginActivity.this).put("sp_isCheckPwd", checkPwd.isChecked());

                // Navigation happens only in onNext, after all four values have been saved.
                IntentUtil.get().goActivityKill(LoginActivity.this, MainActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After registration the returned credentials are filled in and used at once.
        // Remember-password is unticked, so that login saves the flag as false.
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                username = data.getStringExtra("bundle_userName");
                String pwd = data.getStringExtra("bundle_pwd");
                inputUsername.setText(username);
                inputPwd.setText(pwd);
                checkPwd.setChecked(false);

                login(username, pwd);
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == Constant.Request_Privacy_Policy) {
            // onStop dismissed the privacy window when a policy page opened over it, so a
            // cancelled return from that page shows the window again.
            privacyWindow.show();
        }
    }



    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Whether granted or denied, the same flag is stored; it records that the request was
        // made, not its outcome.
        SPUtils.getInstance(this).put("sp_isRequestPermissioned", true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        SPUtils.getInstance(this).put("sp_isRequestPermissioned", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the consent window every time the screen stops, including when a policy page
        // opens over it.
        privacyWindow.dismiss();
    }
}
