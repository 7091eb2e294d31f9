/*
 * Full-width gateway configuration dialog with a title, a message, an optional device-name line
 * and two buttons; it reports each tap on the buttons or the message to one listener. Text is
 * supplied through setContent or one of the show overloads, and each overload sets the device-name
 * line's visibility so an earlier name does not linger. Taps never close the dialog here, so the
 * listener is expected to call dismiss when needed.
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

public class GatewayConfigWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvConfirm;
    private TextView tvCancel;
    private OnConfigWindowClickListener listener;
    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvDevName;
    /**
     * Optional button labels applied once in init; null or empty keeps the text from the layout.
     */
    private String leftStr;
    private String rightStr;

    public GatewayConfigWindow(Context context) {
        this.context = context;
        init();
    }

    public GatewayConfigWindow(Context context, String leftStr, String rightStr) {
        this.context = context;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        // init reads leftStr and rightStr, so it has to run after they are set.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_gateway_config, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is screen height minus status bar height, e.g. 2400 - 80 = 2320 px, leaving the
        // status bar uncovered.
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
        // The message view also reports clicks, so the listener tells the sources apart by view
        // id.
        tvContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored and the dialog remains open.
        if (listener != null) {
            listener.onConfigWindow(v);
        }
    }

    /**
     * Updates the text immediately, even while the dialog is visible.
     */
    public void setContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
        tvDevName.setVisibility(View.GONE);
    }

    public void show() {
        // While the dialog is already visible, every show overload skips all its updates.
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
     * Labels set here stay on the buttons for later show calls that pass none.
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
     * The only overload that reveals the device-name line.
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
