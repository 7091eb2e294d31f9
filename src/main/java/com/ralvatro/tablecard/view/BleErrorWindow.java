/*
 * Wraps a Dialog built in the constructor. show and dismiss check isShowing first, so repeated
 * calls keep at most one dialog on screen.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvatro.tablecard.R;

/**
 * Tells the user that the card's Bluetooth was not found or not connected; tvConfirm closes it.
 */
public class BleErrorWindow {
    private Dialog dialog;

    public BleErrorWindow(Context context) {
        // Inflated with no parent, so the root's layout size is dropped. The width is set on the
        // window below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.window_ble_error, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans the screen width, within the insets of DialogTheme.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(v -> dismiss());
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
}
