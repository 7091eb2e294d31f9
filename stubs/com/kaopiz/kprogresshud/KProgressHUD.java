/*
 * Stand-in for KProgressHUD (com.kaopiz.kprogresshud), which no registry serves here.
 * The loading dialog the app builds in BaseActivity, BaseFragment, BuildResult and TemplateBleModel:
 * a plain Dialog with a spinner and the label, its views built in code. Only the members the app calls.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private TextView labelView;
    private String label;
    private boolean cancellable;
    private DialogInterface.OnCancelListener cancelListener;
    private int graceTime;
    private int width;
    private int height;
    private float dimAmount;
    private boolean showPending;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showPending = false;
            showDialog();
        }
    };

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The spinner is the only style the app asks for, and the one the dialog shows.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        if (labelView != null) {
            labelView.setText(label);
            labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        this.cancellable = isCancellable;
        return this;
    }

    /**
     * Back cancels the dialog and calls the listener.
     */
    public KProgressHUD setCancellable(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        this.cancellable = listener != null;
        return this;
    }

    /**
     * The dialog appears only after this many milliseconds, and not at all when dismissed before.
     */
    public KProgressHUD setGraceTime(int graceTimeMs) {
        this.graceTime = graceTimeMs;
        return this;
    }

    /**
     * Smallest size of the dialog's box, in dp.
     */
    public KProgressHUD setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * The platform spinner turns at its own fixed pace, so the speed is not applied.
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        if (isShowing() || showPending) {
            return this;
        }
        if (graceTime > 0) {
            showPending = true;
            handler.postDelayed(showRunnable, graceTime);
        } else {
            showDialog();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        showPending = false;
        handler.removeCallbacks(showRunnable);
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            box.setMinimumWidth((int) (width * density));
            box.setMinimumHeight((int) (height * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(10 * density);
            box.setBackground(background);

            box.addView(new ProgressBar(context));
            labelView = new TextView(context);
            labelView.setTextColor(Color.WHITE);
            labelView.setGravity(Gravity.CENTER);
            labelView.setPadding(0, padding / 2, 0, 0);
            box.addView(labelView);
            setLabel(label);

            dialog.setContentView(box);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(dimAmount);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setCancelable(cancellable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
