/*
 * Delivers lists of byte commands to a BLE device through the BleUtil singleton while showing a
 * progress HUD. sendData with an address stores the list, then either sends it at once if a device
 * is connected or starts a scan through connectDev. From there the BleUtil callbacks take over:
 * onScaningBle connects to a found device, onConnected sends the stored list, and onReceiveData
 * advances through it, sending the next command only after the device answers the previous one
 * with status "00". Outcomes and connection changes go to the OnBleConnectStatusListener. orders,
 * progressHUD and timer are static, so every instance shares them.
 */
package com.ralvatro.tablecard.model;

import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.ralvatro.tablecard.utils.BleUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description : 蓝牙连接和发送
 */
public class TemplateBleModel implements BleUtil.OnBleListener {
    public BleUtil bleUtil;
    private static List<byte[]> orders;
    private OnBleConnectStatusListener listener;
    private Context context;
    /**
     * Static HUD, replaced by each new instance.
     */
    public static KProgressHUD progressHUD;
    private static Timer timer;

    public TemplateBleModel(Context context) {
        this.context = context;
        init();

    }

    private void init() {
        bleUtil = BleUtil.getInstance(context);
        bleUtil.setOnBleListener(this);
        progressHUD = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setGraceTime(500)
                .setSize(160, 120)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        // Cancelling the HUD also aborts HttpModel requests tagged with the same context.
        progressHUD.setCancellable(dialog -> OkGo.getInstance().cancelTag(context));
    }

    /**
     * progressHUD is null afterwards, so connectDev and the connected branch of sendData must not
     * run again until a new TemplateBleModel is built.
     */
    public void destoryBle() {
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
        orders = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // BleUtil keeps this model as its listener: let go of the closed screen.
        listener = null;
        context = null;
    }

    /**
     * The found device comes back through onScaningBle, which connects to it.
     */
    public void connectDev(String deviceAddress) {
        progressHUD.setLabel("正在连接...");
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
        bleUtil.searchBleDev(deviceAddress);
    }

    public void sendData(String deviceAddress, List<byte[]> orderList) {
        // The list is stored before the connection check, so onConnected can send it once a
        // scan-and-connect finishes.
        orders = orderList;
        if (bleUtil.isConnected()) {//已经连接
            if (orders != null && orders.size() > 0) {
                progressHUD.setLabel("投屏下发中...");
                if (!progressHUD.isShowing()) {
                    progressHUD.show();
                }
                bleUtil.sendData(orders);
            } else {
                ToastUtils.showShort(context, "发送数据不能为空");
                progressHUD.dismiss();
            }
        } else {
            connectDev(deviceAddress);
        }
    }

    /**
     * Sends without checking the connection or showing the HUD; a null or empty list is ignored.
     */
    public void sendData(List<byte[]> orderList) {
        orders = orderList;
        if (orders != null && orders.size() > 0) {
            bleUtil.sendData(orders);
        }
    }

    /**
     * 蓝牙监听回调
     */
    @Override
    public void onScaningBle(BleDevice bleDevice) {
        if (progressHUD != null) {
            progressHUD.setLabel("正在连接...");
            if (!progressHUD.isShowing()) {
                progressHUD.show();
            }
        }
        bleUtil.connectBle(bleDevice);
    }

    @Override
    public void onStopScan(List<BleDevice> bleDevices) {
        // A scan that found nothing hides the HUD; otherwise it stays up while onScaningBle
        // connects.
        if (bleDevices.size() == 0) {
            if (progressHUD != null) {
                progressHUD.dismiss();
            }
        }
        if (listener != null) {
            listener.onScanBleResult(bleDevices);
        }
    }

    @Override
    public void onConnected(BleDevice bleDevice) {
        // With no pending commands, a connect just hides the HUD.
        if (orders != null && orders.size() > 0) {
            if (progressHUD != null) {
                progressHUD.setLabel("投屏下发中...");
                if (!progressHUD.isShowing()) {
                    progressHUD.show();
                }
            }
            bleUtil.sendData(orders);
        } else {
            if (progressHUD != null) {
                progressHUD.dismiss();
            }
        }
        //连接成功回调
        if (listener != null) {
            listener.onBleDeviceStatus(BleUtil.BLE_CONNECTED);
        }
    }

    @Override
    public void onReconnection(BleDevice bleDevice) {
        //重新连接回调
        if (listener != null) {
            listener.onBleDeviceStatus(BleUtil.BLE_RECONNECT);
        }
    }

    @Override
    public void onReceiveData(String lastCommand, String result, int index) {
        // The command code sits after the four-character header, e.g. "FFAB1300" gives "13".
        String connectOrder = lastCommand.substring(4, 6);//下发指令
        if (result.equals("Error")) {
            if (progressHUD != null) {
                progressHUD.dismiss();
            }
            if (listener != null) {
                listener.onRefreshTemplate(connectOrder, false);
            }
        } else {
            // Replies whose code differs from the last command's code are ignored; characters 6 to
            // 8 of a reply hold its status.
            if (orders != null && connectOrder.equals(result.substring(4, 6))) {
                if (result.substring(6, 8).equals("00")) {
                    // index is the position of the last command sent, e.g. with 4 commands indices
                    // 0 to 2 continue and index 3 reports success.
                    if (index < orders.size() - 1) {
                        // The new Timer replaces any pending one, so at most one delayed send is
                        // outstanding; its task runs sendNextData on the timer's own thread.
                        if (lastCommand.length() == 10) {
                            //等待30s发送下一条
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    bleUtil.sendNextData();
                                }
                            };
                            timer.schedule(task, 1000 * 30);
                        } else {
                            bleUtil.sendNextData();
                        }
                    } else {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        if (listener != null) {
                            listener.onRefreshTemplate(connectOrder, true);
                        }
                    }
                } else {
                    // Any status other than "00" stops the sequence and reports failure; the
                    // remaining commands are not sent.
                    if (progressHUD != null) {
                        progressHUD.dismiss();
                    }
                    if (listener != null) {
                        listener.onRefreshTemplate(connectOrder, false);
                    }
                }
            }
        }

    }

    @Override
    public void onReSend() {

    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected) {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        //断开连接回调
        if (listener != null) {
            // The flag from BleUtil chooses between the normal and the abnormal disconnect code.
            listener.onBleDeviceStatus(isActiveDisConnected ? BleUtil.BLE_NORMAL_DISCONNECT : BleUtil.BLE_ABNORMAL_DISCONNECT);
        }
    }

    public void setOnBleConnectStatusListener(OnBleConnectStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 下发后返回的结果回调
     */
    public interface OnBleConnectStatusListener {
        void onScanBleResult(List<BleDevice> bleDevices);

        void onBleDeviceStatus(int state);

        void onRefreshTemplate(String sendOrder, boolean success);
    }

}
