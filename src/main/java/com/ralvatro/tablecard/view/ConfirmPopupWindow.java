/*
 * Full-width dialog with a title, a message, an optional device-name line and two buttons; it
 * forwards every tap on the buttons or the message to one listener. Callers fill the text either
 * through setContent or through one of the show overloads. Each overload sets the device-name
 * line's visibility, so a name shown earlier does not carry over. onClick never closes the dialog
 * itself, so closing it after a tap is left to the listener.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.utils.ScreenUtils;

public class ConfirmPopupWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvConfirm;
    private TextView tvCancel;
    private OnConfigWindowClickListener listener;
    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvDevName;
    /**
     * Optional button labels applied once in init; null or empty keeps the layout's text.
     */
    private String leftStr;
    private String rightStr;

    public ConfirmPopupWindow(Context context) {
        this.context = context;
        init();
    }

    public ConfirmPopupWindow(Context context, String leftStr, String rightStr) {
        this.context = context;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        // Must follow the field assignments, since init reads leftStr and rightStr.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_confirm, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Screen height minus status bar height, e.g. 1920 - 60 = 1860 px, so the dialog fills the
        // area below the status bar.
        lp.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(lp);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel = view.findViewById(R.id.tvCancel);
        if (!TextUtils.isEmpty(leftStr)) {
            tvConfirm.setText(leftStr);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvCancel.setText(rightStr);
        }
        tvTitle = view.findViewById(R.id.tvTitle);
        tvContent = view.findViewById(R.id.tvContent);
        tvDevName = view.findViewById(R.id.tvDevName);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The message is clickable too, so the listener has to check the view's id to tell the
        // three sources apart.
        tvContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps do nothing and the dialog stays open.
        if (listener != null) {
            listener.onConfigWindow(v);
        }
    }

    /**
     * Changes the text even while the dialog is showing, unlike the show overloads.
     */
    public void setContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
        tvDevName.setVisibility(View.GONE);
    }

    public void show() {
        // Every show overload does nothing while the dialog is already visible, so in that case
        // its arguments are ignored.
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            dialog.show();
        }
    }

    public void show(String title, String content) {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvContent.setText(content);
            dialog.show();
        }
    }

    /**
     * Button labels set here remain for later show calls that do not pass labels.
     */
    public void show(String title, String content, String left, String right) {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvContent.setText(content);
            tvConfirm.setText(left);
            tvCancel.setText(right);
            dialog.show();
        }
    }

    /**
     * The only overload that makes the device-name line visible.
     */
    public void show(String title, String content, String devName) {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvContent.setText(content);
            tvDevName.setText(devName);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnConfigWindowClickListener(OnConfigWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnConfigWindowClickListener {
        void onConfigWindow(View view);
    }
}
