/*
 * An Android Handler that defers BLE steps. sendDelayMessage posts an empty message carrying one
 * of four codes, and handleMessage, running on the handler's looper, maps that code to the
 * matching listener method. The listener must be set through setBleDelayOperateListener before any
 * message is delivered, because handleMessage calls it without a null check. Codes other than the
 * four are ignored.
 */
package com.ralvatro.tablecard.model;

import android.os.Handler;
import android.os.Message;

public class BleDelayHandler extends Handler {
    public static final int Ble_Scan = 0;
    public static final int Ble_Connect_Error = 1;
    public static final int Ble_Connect_Reset = 2;
    public static final int Ble_SendData = 3;
    /**
     * Delays are in milliseconds and are meant for sendDelayMessage's delayTime argument.
     */
    public static final long DELAY_TIME = 200;
    public static final long DELAY_SEND_TIME = 3000;//延时3秒下发
    public static final long TIMING_SEND_TIME = 5000;//每隔5秒发送一次

    private BleDelayOperateListener delayOperateListener;

    public void sendDelayMessage(int what, long delayTime) {
        sendEmptyMessageDelayed(what, delayTime);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Ble_Scan:
                delayOperateListener.delayStartScan();
                break;
            case Ble_Connect_Error:
                delayOperateListener.delayConnect_Error();
                break;
            case Ble_Connect_Reset:
                delayOperateListener.delayConnect_Reset();
                break;
            case Ble_SendData:
                delayOperateListener.delaySendData();
                break;
        }
    }

    public void setBleDelayOperateListener(BleDelayOperateListener listener) {
        this.delayOperateListener = listener;
    }

    public interface BleDelayOperateListener {
        void delayStartScan();

        void delayConnect_Error();

        void delayConnect_Reset();

        void delaySendData();
    }
}
