/*
 * Runs as an Android service that cannot be bound: each start request sends one close command to
 * the sign through the shared BLE helper. The reply arrives in onReceiveData, which disconnects on
 * an error reply or a non-zero status. Destroying the service also disconnects. The service
 * registers itself as the helper's listener in onCreate, which is what lets replies reach
 * onReceiveData.
 */
package com.ralvatro.tablecard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.clj.fastble.data.BleDevice;
import com.ralvatro.tablecard.model.ConfigModel;
import com.ralvatro.tablecard.utils.BleUtil;
import com.ralvatro.tablecard.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务
 */
public class BleService extends Service implements BleUtil.OnBleListener {

    private BleUtil bleUtil;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is only driven through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bleUtil = BleUtil.getInstance(this);
        bleUtil.setOnBleListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //向广告牌发送关闭机器的指令
        List<byte[]> bytes = new ArrayList<byte[]>();
        bytes.add(HexUtil.hex2byte(ConfigModel.CLOSE_BLE));
        bleUtil.sendData(bytes);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bleUtil.disConnect();
    }


    @Override
    public void onScaningBle(BleDevice device) {

    }

    @Override
    public void onStopScan(List<BleDevice> bleDevices) {

    }

    @Override
    public void onConnected(BleDevice bleDevice) {

    }

    @Override
    public void onDisConnected(boolean isAutoConnect) {

    }

    @Override
    public void onReconnection(BleDevice bleDevice) {

    }

    @Override
    public void onReceiveData(String mac, String data, int type) {
        if (data.equals("Error")){
            // The helper reports a failed exchange as the literal string "Error" instead of a hex
            // reply.
            bleUtil.disConnect();
        }else {
            // Characters 6 to 8 of the hex reply are read as a status byte, and anything but "00"
            // ends the connection; a reply shorter than eight characters throws
            // StringIndexOutOfBoundsException here.
            if (!data.substring(6,8).equals("00")){
                bleUtil.disConnect();
            }
        }
    }

    @Override
    public void onReSend() {

    }
}
