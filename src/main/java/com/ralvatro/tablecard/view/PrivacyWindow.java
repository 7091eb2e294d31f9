/*
 * A privacy-consent dialog that the user cannot close by tapping outside it or pressing back.
 * Agreeing requires the checkbox to be ticked, and the checkbox state also recolours the agree
 * text. Other clicks go straight to the OnAgreeWindowClickListener, which tells the views apart by
 * id. The key listener makes a second press exit the app, with firstTime carrying state between
 * presses.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.utils.ScreenUtils;
import com.ralvatro.tablecard.utils.ToastUtils;

public class PrivacyWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvDisagree;
    private TextView tvAgree;
    private TextView tvPaivacy;
    private TextView tvService;
    private CheckBox check;
    /**
     * Time of the last key release that showed the exit prompt. It starts at 0, so the first
     * release always prompts.
     */
    private long firstTime;
    private OnAgreeWindowClickListener listener;

    public interface OnAgreeWindowClickListener {
        void onAgreeWindow(View v);
    }

    public PrivacyWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_privacy, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any key release within 2000 ms of the previous prompt exits through
                // destroyActivity; otherwise it shows the prompt and restarts the window.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    long time = System.currentTimeMillis();
                    if (time - firstTime > 2000) {
                        ToastUtils.showShort(context, "再按一次退出程序");
                        firstTime = time;
                    } else {
                        MainApplication.getInstance().destroyActivity();
                    }
                }
                // Consuming back events with no repeat keeps the dialog open; other keys fall
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Three quarters of the screen width. The division runs first and truncates, e.g. a width
        // of 1001 gives 250 * 3 = 750.
        params.width = ScreenUtils.getScreenWidth(context)/4*3;
        dialogWindow.setAttributes(params);

        tvDisagree = view.findViewById(R.id.tvDisagree);
        tvAgree = view.findViewById(R.id.tvAgree);
        tvPaivacy = view.findViewById(R.id.tvPaivacy);
        tvService = view.findViewById(R.id.tvService);
        check = view.findViewById(R.id.check);
        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        tvPaivacy.setOnClickListener(this);
        tvService.setOnClickListener(this);
        check.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            tvAgree.setTextColor(isChecked ? context.getResources().getColor(R.color.blueTv) :
                    context.getResources().getColor(R.color.grayTv));
        });
    }

    @Override
    public void onClick(View v) {
        // Only the agree button depends on the checkbox; disagree and the two link texts are
        // forwarded regardless.
        if (!check.isChecked() && v.getId() == R.id.tvAgree) {
            ToastUtils.showShort(context, "请先阅读并同意本应用隐私政策");
            return;
        }
        if (listener != null) {
            listener.onAgreeWindow(v);
        }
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

    public void setOnAgreeWindowClickListener(OnAgreeWindowClickListener listener) {
        this.listener = listener;
    }
}
