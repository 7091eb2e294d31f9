/*
 * Runs the sign-up form for a company or a person, checking input and then talking to the server
 * through a chain of requests. The send-code button asks for an SMS code, keeps the returned code
 * ID, and starts a 60-second countdown that blocks repeat requests. The register button validates
 * the form and builds the account JSON. It checks the typed code against the stored ID, and only
 * in that check's callback submits the account. It then returns the phone and password to the
 * caller. Each click copies phone, password and code into fields that the later callbacks read.
 */
package com.ralvatro.tablecard.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.RegisterBean;
import com.ralvatro.tablecard.bean.SmsCodeBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.NumberUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

//注册
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edPwd)
    EditText edPwd;
    @BindView(R.id.edSurePwd)
    EditText edSurePwd;
    @BindView(R.id.edCode)
    EditText edCode;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.rbCompany)
    RadioButton rbCompany;
    @BindView(R.id.rbPerson)
    RadioButton rbPerson;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.tvLine)
    TextView tvLine;
    @BindView(R.id.edCompanyName)
    EditText edCompanyName;
    @BindView(R.id.linCompanyName)
    LinearLayout linCompanyName;
    @BindView(R.id.edShortName)
    EditText edShortName;
    @BindView(R.id.linShortName)
    LinearLayout linShortName;

    /**
     * The server's ID for the last requested SMS code, set in createSmsCode's callback and sent
     * with the code in checkSmsCode; null until a code has been requested.
     */
    private String codeId;
    /**
     * True while the countdown runs; set on each tick and cleared in onFinish, and it blocks a new
     * code request.
     */
    private boolean isStartCountDown;
    /**
     * phone, pwd and code are refreshed on every click and read afterwards by the request
     * callbacks, not at the time of the click.
     */
    private String phone;
    private String pwd;
    private String code;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("注册", Constant.Icon_Back);

        // Company mode shows the company-name and short-name rows and asks for the admin's name
        // and phone; person mode hides them again, and other ids are ignored.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbCompany:
                    linCompanyName.setVisibility(View.VISIBLE);
                    linShortName.setVisibility(View.VISIBLE);
                    tvLine.setVisibility(View.VISIBLE);
                    edName.setHint("管理员姓名");
                    edPhone.setHint("管理员手机号");

                    break;
                case R.id.rbPerson:
                    linCompanyName.setVisibility(View.GONE);
                    linShortName.setVisibility(View.GONE);
                    tvLine.setVisibility(View.GONE);
                    edName.setHint("姓名");
                    edPhone.setHint("手机号");
                    break;
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onDestroy() {
        // CountDownTimer.cancel does not call onFinish, so it is called directly to reset the
        // button text, colour and flag.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        super.onDestroy();
    }

    //倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 42350 ms left gives 42350 / 1000 = 42 and
            // shows 42秒.
            String seconds = String.valueOf((int) (millisUntilFinished / 1000));
            tvSendCode.setText(seconds + "秒");
            tvSendCode.setTextColor(getResources().getColor(R.color.grayTv));
            // The flag is set on ticks, not in start, so it turns true at the first tick after the
            // timer starts.
            isStartCountDown = true;
        }

        @Override
        public void onFinish() {
            tvSendCode.setText("发送验证码");
            tvSendCode.setTextColor(getResources().getColor(R.color.blueTv));
            isStartCountDown = false;
        }
    };

    /**
     * Both buttons share this handler, and the phone checks come first for each. After that, the
     * send button only requests a code. The register button goes through the remaining checks in
     * order and stops with a toast at the first one that fails.
     */
    @OnClick({R.id.tvSendCode, R.id.btnRegister})
    public void onViewClicked(View view) {
        String name = edName.getText().toString().trim();
        phone = edPhone.getText().toString().trim();
        pwd = edPwd.getText().toString().trim();
        code = edCode.getText().toString().trim();
        String shortName = edShortName.getText().toString().trim();
        String companyName = edCompanyName.getText().toString().trim();
        String surePwd = edSurePwd.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "手机号不能为空");
        } else if (!NumberUtils.isMobileNO(phone)) {
            ToastUtils.showShort(this, "手机号格式不正确");
        } else if (view.getId() == R.id.tvSendCode) {
            if (!isStartCountDown) {
                createSmsCode();
            } else {
                ToastUtils.showShort(this, "两次发送时间不能小于60秒");
            }
        } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(surePwd)) {
            if (rbCompany.isChecked() && TextUtils.isEmpty(companyName)) {
                ToastUtils.showShort(this, "公司名称不能为空");
            } else if (rbCompany.isChecked() && TextUtils.isEmpty(shortName)) {
                ToastUtils.showShort(this, "公司简称不能为空");
            } else if (pwd.length() >= 6 && surePwd.length() >= 6) {
                if (!pwd.equals(surePwd)) {
                    ToastUtils.showShort(this, "两次输入密码不一致");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(this, "验证码不能为空");
                } else {
                    RegisterBean bean = new RegisterBean();
                    // Person accounts send the fixed name 个人 and no short name.
                    if (rbCompany.isChecked()) {
                        bean.setName(companyName);
                        bean.setShortName(shortName);
                    } else {
                        bean.setName("个人");
                    }
                    bean.setAdminAccount(phone);
                    bean.setAdminPassword(pwd);
                    bean.setAdminName(name);
                    // The account JSON is built now but sent only from the code check's callback.
                    checkSmsCode(GsonParseUtils.getInstance().toJson(bean));
                }
            } else {
                ToastUtils.showShort(this, "密码不得小于6位");
            }
        } else {
            ToastUtils.showShort(this, "名称或密码不能为空");
        }
    }


    //注册
    private void registerUser(String paramsJson) {
        httpModel.post("newtablecard/register", paramsJson, true,
                new ResponseListener() {
                    @Override
                    public void onNext(String response) {
                        BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                        ToastUtils.showShort(RegisterActivity.this, bean.getMessage());
                        Intent intent = new Intent();
                        // Hands the phone and password back under these extra keys with RESULT_OK,
                        // then closes the screen.
                        intent.putExtra("bundle_userName", phone);
                        intent.putExtra("bundle_pwd", pwd);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }


    private void createSmsCode() {
        JSONObject object = new JSONObject();
        try {
            // Uses the phone from the last click, which onViewClicked has already checked as
            // non-empty and well formed.
            object.put("Account", phone);
            httpModel.post("verificationcode/createsmscode", object.toString(), true,
                    new ResponseListener() {
                        @Override
                        public void onNext(String response) {
                            Type type = new TypeToken<BaseBean<SmsCodeBean>>() {
                            }.getType();
                            SmsCodeBean bean = GsonParseUtils.getInstance().fromJsonT(response, type);
                            // Stored for the later code check; the countdown starts only in this
                            // callback.
                            codeId = bean.getID();
                            countDownTimer.start();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void checkSmsCode(String paramJson) {
        JSONObject object = new JSONObject();
        try {
            object.put("Code", code);
            // With a null codeId, org.json's put removes the key, so the body carries no ID.
            object.put("ID", codeId);
            httpModel.post("verificationcode/checkcode", object.toString(), true,
                    new ResponseListener() {
                        @Override
                        public void onNext(String response) {
                            BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                            ToastUtils.showShort(RegisterActivity.this, bean.getMessage());
                            // Registration is chained here, so the account is posted only after
                            // this check's onNext runs.
                            registerUser(paramJson);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
