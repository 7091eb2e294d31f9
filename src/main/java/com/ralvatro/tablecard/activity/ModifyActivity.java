/*
 * Password-change screen. initView styles the status bar and title, and a click on the confirm
 * button validates the three entries before sending the change to the server. Validation runs in a
 * fixed order: all three fields non-empty, the old password equal to the one saved in preferences
 * under "sp_pwd", then the new password equal to its confirmation. The first failing check shows a
 * toast and stops. modifyPwd sends the passwords that the click handler stored in fields, so it
 * must run only right after those fields are set.
 */
package com.ralvatro.tablecard.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.ModifyPwdBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;

public class ModifyActivity extends BaseActivity {

    @BindView(R.id.inputOldPwd)
    EditText inputOldPwd;
    @BindView(R.id.inputNewPwd)
    EditText inputNewPwd;
    @BindView(R.id.inputSurePwd)
    EditText inputSurePwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;

    /**
     * Hold trimmed input; onViewClicked sets them and modifyPwd reads them as the request body.
     */
    private String oldPwd;
    private String newPwd;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blueTv),0);
        setTitle("修改密码", Constant.Icon_Back);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btnLogin)
    public void onViewClicked() {
        // Defaults to an empty string when nothing is stored, and because empty input is rejected
        // first, the old-password check then always fails.
        String history_pwd = (String) SPUtils.getInstance(this).get("sp_pwd", "");
        // Trimming means leading or trailing spaces are never part of the compared or sent
        // password.
        oldPwd = inputOldPwd.getText().toString().trim();
        newPwd = inputNewPwd.getText().toString().trim();
        String surePwd = inputSurePwd.getText().toString().trim();
        if(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(surePwd)){
            ToastUtils.showShort(this,"请填写完整密码信息");
        }else{
            if(!oldPwd.equals(history_pwd)){
                ToastUtils.showShort(this,"旧密码填写错误");
            }else{
                if(!newPwd.equals(surePwd)){
                    ToastUtils.showShort(this,"新密码填写不一致");
                }else{
                    modifyPwd();
                }
            }
        }
    }

    /**
     * 修改密码
     */
    private void modifyPwd() {
        String json = GsonParseUtils.getInstance().toJson(new ModifyPwdBean(oldPwd, newPwd));
        httpModel.put("user/password", json, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                // After a successful change, the stored password is emptied and the flag under
                // "sp_isCheckPwd" is set to false, so the old value no longer sits in preferences.
                SPUtils.getInstance(ModifyActivity.this).put("sp_isCheckPwd", false);
                SPUtils.getInstance(ModifyActivity.this).put("sp_pwd", "");
                ToastUtils.showShort(ModifyActivity.this, bean.getMessage());
                // RESULT_OK tells the launching screen that the change went through before this
                // one closes.
                ModifyActivity.this.setResult(RESULT_OK);
                ModifyActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify;
    }
}
