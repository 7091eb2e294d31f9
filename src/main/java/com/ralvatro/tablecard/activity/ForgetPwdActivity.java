/*
 * Drives the first step of password recovery: the user enters a phone number, requests an SMS
 * code, types it in, and the server checks it before SetPwdActivity opens. sendSmsCode stores the
 * code ID the server returns and starts a 60-second countdown that blocks another request.
 * checkSmsCode sends that ID together with the typed code. The countdown label and the
 * isStartCountDown flag are shared between the timer callbacks and the click handler. The screen
 * closes itself only when SetPwdActivity reports success.
 */
package com.ralvatro.tablecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.SmsCodeBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.inputCode)
    EditText inputCode;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    /**
     * Both are read from the inputs at click time; phone is reused as the user name when
     * SetPwdActivity is opened.
     */
    private String phone, code;
    /**
     * ID returned by the send-code request; it pairs the typed code with that request when the
     * code is checked.
     */
    private String codeId;
    /**
     * True while the countdown runs; set on each tick and cleared on finish.
     */
    private boolean isStartCountDown = false;

    /**
     * Runs for 60 seconds with a tick each second, showing the seconds left in grey, then restores
     * the send label in blue.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42,700 ms left shows as 42秒.
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            tvSendCode.setText(time + "秒");
            tvSendCode.setTextColor(getResources().getColor(R.color.grayTv));
            isStartCountDown = true;
        }

        @Override
        public void onFinish() {
            tvSendCode.setText("发送验证码");
            tvSendCode.setTextColor(getResources().getColor(R.color.blueTv));
            isStartCountDown = false;
        }
    };

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("忘记密码", Constant.Icon_Back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btnNext, R.id.tvSendCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // The input is trimmed; a blank code shows a toast and sends nothing.
                code = inputCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(this, "请填写验证码");
                } else {
                    checkSmsCode();
                }

                break;
            case R.id.tvSendCode:
                phone = edPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(this, "手机号不能为空");
                } else {
                    // A new code can be requested only after the previous countdown has finished.
                    if (isStartCountDown) {
                        ToastUtils.showShort(this, "两次发送时间不能小于60秒");
                    } else {
                        sendSmsCode();
                    }

                }

                break;
            default:
                break;

        }
    }

    private void sendSmsCode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Account", phone);

            httpModel.post("verificationcode/createsmscode", jsonObject.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String response) {
                    Type type = new TypeToken<BaseBean<SmsCodeBean>>() {
                    }.getType();
                    // Reads the SmsCodeBean out of the BaseBean wrapper; the timer starts only
                    // after a response reaches onNext.
                    SmsCodeBean smsCodeBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                    codeId = smsCodeBean.getID();
                    countDownTimer.start();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void checkSmsCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Code", code);
            jsonObject.put("ID", codeId);
            httpModel.post("verificationcode/checkcode", jsonObject.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String response) {
                    BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                    ToastUtils.showShort(ForgetPwdActivity.this, baseBean.getMessage());
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_userName", phone);
                    // Opens SetPwdActivity for a result, passing the phone number as its user
                    // name; the reply arrives in onActivityResult.
                    IntentUtil.get().goActivityResult(ForgetPwdActivity.this, SetPwdActivity.class, Constant.Request_Code_ModifyPwd, bundle);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from SetPwdActivity closes this screen; any other result leaves the
        // user here.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.Request_Code_ModifyPwd) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // cancel stops further ticks. Calling onFinish directly resets the label and the flag,
        // because cancel does not trigger it.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        super.onDestroy();
    }
}
