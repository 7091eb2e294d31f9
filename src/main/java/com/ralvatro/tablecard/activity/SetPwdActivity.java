/*
 * Takes the account handed over by the previous screen and, on a button click, checks the two
 * password inputs. It then sends the account and the new password as JSON in a PUT request, and on
 * a response shows the server's message and finishes.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.ForgetPwdBean;
import com.ralvatro.tablecard.constant.Api;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;

/**
 * Second forgot-password step: sets the new password of the account whose SMS code was checked
 * by ForgetPwdActivity, then returns RESULT_OK so that screen closes too.
 */
public class SetPwdActivity extends BaseActivity {

    @BindView(R.id.inputNewPwd)
    EditText inputNewPwd;
    @BindView(R.id.inputSurePwd)
    EditText inputSurePwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;

    /**
     * Read from the "bundle_userName" entry of the "open_activity" bundle. It stays null if the
     * intent has no such bundle, and is then sent as null in the request.
     */
    private String phone;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("设置新密码", Constant.Icon_Back);
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            phone = bundle.getString("bundle_userName");
        }
    }

    /**
     * Left empty because this screen loads nothing at start.
     */
    @Override
    public void initData() {

    }

    @OnClick(R.id.btnLogin)
    public void onViewClicked() {
        String newPwd = inputNewPwd.getText().toString().trim();
        String surePwd = inputSurePwd.getText().toString().trim();
        // Both inputs are trimmed first, so an input of only spaces counts as empty, and " abc "
        // matches "abc".
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(surePwd)) {
            ToastUtils.showShort(this, "请填写完整密码信息");
        } else if (!newPwd.equals(surePwd)) {
            ToastUtils.showShort(this, "新密码填写不一致");
        } else {
            // The request body pairs the account received in initView with the confirmed new
            // password.
            String json = GsonParseUtils.getInstance().toJson(new ForgetPwdBean(phone, newPwd));
            httpModel.put(Api.userForgetPwd, json, true, new ResponseListener() {
                @Override
                public void onNext(String response) {
                    // Parsed as a raw BaseBean because only the message is used; setResult comes
                    // before finish so that the caller receives RESULT_OK.
                    BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                    ToastUtils.showShort(SetPwdActivity.this, bean.getMessage());
                    SetPwdActivity.this.setResult(RESULT_OK);
                    SetPwdActivity.this.finish();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pwd;
    }
}
