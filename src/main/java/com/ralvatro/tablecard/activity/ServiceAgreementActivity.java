package com.ralvatro.tablecard.activity;

import android.webkit.WebView;

import com.ralvatro.tablecard.constant.Constant;

/**
 * The service agreement: the privacy policy's screen with its own title and page.
 */
public class ServiceAgreementActivity extends PrivacyPolicyActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("服务协议", Constant.Icon_Back);
        ((WebView) content.getChildAt(0)).loadUrl("file:///android_asset/html/service_agreement.html");
    }
}
