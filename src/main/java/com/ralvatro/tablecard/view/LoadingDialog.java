/*
 * A modal loading dialog that shows a single line of text. onCreate inflates the layout and copies
 * message into its TextView once, so setMessage takes effect only if it is called before the
 * dialog is first created. showLoading and dismissLoading skip calls that would not change the
 * showing state.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.utils.ScreenUtils;

public class LoadingDialog extends Dialog {
    private String message = "加载中...";
    private TextView tv;
    private int theme;

    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.theme = theme;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tv = findViewById(R.id.tv);
        tv.setText(message);
        this.setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // Height is the screen height minus the status bar; a result of 0 falls back to
        // MATCH_PARENT.
        int height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height);
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

}
