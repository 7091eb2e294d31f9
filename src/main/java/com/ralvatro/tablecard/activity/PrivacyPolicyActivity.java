/*
 * Shows a bundled HTML page in a WebView that is built in code and added to the bound content
 * frame, under a blue status bar and a title with a back icon. initView creates and loads the
 * view, and onDestroy detaches and tears it down before the base class's own teardown runs.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.utils.StatusBarUtil;

public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.content)
    FrameLayout content;
    private WebView webView;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("隐私政策", Constant.Icon_Back);

        // The WebView is created here and not inflated from the layout, so this field is its only
        // reference and onDestroy can release it.
        webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        content.addView(webView);
        webView.loadUrl("file:///android_asset/html/privacy_policy.html");
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void onDestroy() {
        // Detach first, then clear, blank, pause and destroy the WebView and drop the reference.
        // pauseTimers affects every WebView in the process.
        content.removeAllViews();
        if (webView != null) {
            webView.clearHistory();
            //clearCache(true):包括将缓存文件彻底删除
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView.destroy();
            webView = null;
        }
        // The base teardown runs only after the WebView has been released.
        super.onDestroy();
    }
}
