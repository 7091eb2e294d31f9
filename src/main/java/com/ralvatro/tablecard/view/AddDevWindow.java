/*
 * Shows a full-width dialog with a text field and two buttons, and reports the tapped button and
 * the trimmed field text to one registered listener. The constructors store optional button
 * labels, then init inflates the layout, sizes the window and wires both buttons to onClick, which
 * checks the input, notifies the listener and closes the dialog. show and dismiss act only when
 * the dialog's showing state calls for it, so repeated calls do nothing extra.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.utils.ScreenUtils;
import com.ralvatro.tablecard.utils.ToastUtils;

public class AddDevWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvConfirm;
    private TextView tvCancel;
    private OnConfigWindowClickListener listener;
    private EditText tvContent;
    /**
     * Optional labels for the confirm and cancel buttons; null or empty keeps the text set by the
     * layout.
     */
    private String leftStr;
    private String rightStr;

    public AddDevWindow(Context context) {
        this.context = context;
        init();
    }

    public AddDevWindow(Context context, String leftStr, String rightStr) {
        this.context = context;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        // init reads leftStr and rightStr, so it must run after they are assigned.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_add_dev, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the screen height minus the status bar height, e.g. 1920 - 60 = 1860 px, so
        // the dialog fills the area below the status bar.
        lp.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(lp);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvContent = view.findViewById(R.id.tvContent);
        if (!TextUtils.isEmpty(leftStr)) {
            tvConfirm.setText(leftStr);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvCancel.setText(rightStr);
        }
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            String content = tvContent.getText().toString().trim();
            // Only the confirm button requires text; cancel passes the content through even when
            // it is empty.
            if (v.getId() == R.id.tvConfirm) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(context, "设备名称不能为空");
                    // Returning here skips dismiss, so the dialog stays open for the user to type
                    // a device name.
                    return;
                }
            }
            listener.onConfigWindow(v, content);
        }
        // Runs with or without a listener, so a window with no listener simply closes on either
        // button.
        dismiss();
    }

    public void show() {
        if (!dialog.isShowing()) {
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
        void onConfigWindow(View view, String content);
    }
}
