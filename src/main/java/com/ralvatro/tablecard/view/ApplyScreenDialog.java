/*
 * Bottom-anchored dialog that lets the user pick between two casting modes, a LoRa option and a
 * Bluetooth option, and hands the choice to a listener as APPLY_LORA or APPLY_BLE. Tapping an
 * option updates the preview image and posts an EventBean to the default EventBus. show refreshes
 * the Bluetooth label from BleUtil's connection state. setLoraEnable controls whether the LoRa
 * option can be clicked, and a touch listener shows a toast when it cannot.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.utils.BleUtil;
import com.ralvatro.tablecard.utils.ScreenUtils;
import com.ralvatro.tablecard.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ApplyScreenDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvApply;
    private OnDialogClickListener listener;
    /**
     * Mode codes passed to OnDialogClickListener.onDialogClick.
     */
    public static final int APPLY_LORA = 0;
    public static final int APPLY_BLE = 1;

    private ImageView img;
    private ImageView imgClose;
    /**
     * Public so callers can read or change the checked state directly.
     */
    public RadioButton rbLora, rbBle;
    private RadioGroup rg;

    public ApplyScreenDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_apply_screen, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        tvApply = view.findViewById(R.id.tvApply);
        img = view.findViewById(R.id.img);
        imgClose = view.findViewById(R.id.imgClose);
        rbLora = view.findViewById(R.id.rbLora);
        rbBle = view.findViewById(R.id.rbBle);
        rg = view.findViewById(R.id.rg);

        rbBle.setOnClickListener(this);
        rbLora.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Returning false leaves the touch unconsumed, so normal click handling still runs; when
        // the button is not clickable no click follows, and this toast saying wireless casting is
        // unavailable is the only feedback.
        rbLora.setOnTouchListener((v, event) -> {
            if (!rbLora.isClickable()) {
                ToastUtils.showShort(context, "暂无法使用无线投屏");
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.tvApply:
                // The dialog closes before the selection check, so with neither option checked it
                // closes and only the "please choose a casting method" toast appears.
                dismiss();
                if (rbLora.isChecked() || rbBle.isChecked()) {
                    if (listener != null) {
                        // Bluetooth is reported whenever the LoRa button is unchecked, which
                        // inside this branch means rbBle is checked.
                        listener.onDialogClick(v, rbLora.isChecked() ? APPLY_LORA : APPLY_BLE);
                    }
                } else {
                    ToastUtils.showShort(context, "请选择投屏方式");
                }
                break;
            case R.id.rbLora:
                rbBle.setText("蓝牙投屏");
                img.setImageResource(R.drawable.check_lora);
                EventBus.getDefault().post(new EventBean(7));
                break;
            case R.id.rbBle:
                // When Bluetooth is already connected, the label, image and event all stay as they
                // are.
                if (!BleUtil.getInstance(context).isConnected()) {
                    // The label switches to a connecting message while the posted event is left
                    // for its subscribers to handle.
                    rbBle.setText("蓝牙连接中...");
                    img.setImageResource(R.drawable.check_ble);
                    EventBus.getDefault().post(new EventBean(4));
                }
                break;
            default:
                break;
        }
    }

    public void show() {
        // The label is recomputed on each show, replacing any connecting text left from an earlier
        // rbBle tap.
        if (BleUtil.getInstance(context).isConnected()) {
            rbBle.setText("蓝牙已连接");
        } else {
            rbBle.setText("蓝牙投屏");
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onDialogClick(View view, int type);
    }

    /**
     * Turning off clickability blocks the click but still delivers touches, which is what lets the
     * touch listener raise its toast.
     */
    public void setLoraEnable(boolean enable) {
        rbLora.setClickable(enable);
    }
}
