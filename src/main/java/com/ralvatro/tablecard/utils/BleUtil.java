/*
 * Wraps the FastBle BleManager as a process-wide singleton that scans for one device by MAC
 * address, connects to it, enables notifications on a receive characteristic and writes frames to
 * a send characteristic, reporting through an OnBleListener and EventBus. Sending is a
 * request/reply loop: each written frame arms a timeout on BleHandler, and a notification
 * containing FFAC cancels that timeout and is reported together with the frame that was sent. A
 * timeout either resends the frame or reports "Error". The frame list, position, current bytes,
 * resend budget and negotiated MTU are fields shared by the FastBle callbacks and the handler. A
 * listener must be set before scanning or connecting, since the callbacks call it directly.
 */
package com.ralvatro.tablecard.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.ralvatro.tablecard.EventBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class BleUtil {
    private static final String TAG = "BleUtil----->";
    private static final long CONNECT_OVER_TIME = 20 * 1000;//连接超时时间
    private static final long SCAN_OVER_TIME = 20 * 1000;//扫描超时时间
    public static final int BLE_CONNECTED = 0;
    public static final int BLE_RECONNECT = 1;
    public static final int BLE_NORMAL_DISCONNECT = 2;
    public static final int BLE_ABNORMAL_DISCONNECT = 3;
    /**
     * Assigned once inside the class lock in getInstance; volatile so a thread that skips the lock
     * sees a fully built instance.
     */
    private volatile static BleUtil bleUtil;
    private Context context;
    private OnBleListener listener;
    private final BleHandler bleHandler;
    public BleManager bleManager;
    private final BleScanRuleConfig.Builder builder;
    private final BluetoothAdapter adapter;
    /**
     * Also set by onConnectFail, so isConnected then asks FastBle about that device; set to null
     * on every disconnect.
     */
    private BleDevice bleDevice;//当前连接的蓝牙设备
    private String mac;//当前需要连接的蓝牙设备地址
    private String uuid_service = "0000e0ff-3c17-d293-8e48-14fe2e4da212";
    private String uuid_characteristic_receive = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private String uuid_characteristic_send = "0000ffe1-0000-1000-8000-00805f9b34fb";
    /**
     * Frames given to sendData(List); dataPosition indexes the frame in flight and is the position
     * passed to onReceiveData.
     */
    private List<byte[]> datas;
    private int dataPosition;
    private boolean isStandByBle;
    /**
     * Read by the handler both to resend on a timeout and to pair a reply with what was sent.
     */
    private byte[] currentSendByte;//当前发送的字节数组
    /**
     * Attempts left to enable notifications; only searchBleDev resets it to 3, and each failure in
     * receiveData decrements it.
     */
    private int createNotifyCount = 3;
    /**
     * Resends left for the current frame: each timeout with a value above zero resends and
     * decrements, so 4 allows up to five writes of one frame before "Error". Setting it to 0 makes
     * the next timeout report "Error" without resending.
     */
    private int reSendCount = 4;
    /**
     * Negotiated MTU, 0 while none is known; reset on disconnect so the next connection negotiates
     * again. Chunks carry this minus 3 bytes.
     */
    private int phoneMaxMtu = 0;

    //以下，私有Bleutil单例
    private BleUtil(Context context) {
        // Keeps the application context, so the singleton does not hold on to a caller's Activity.
        this.context = context.getApplicationContext();
        bleManager = BleManager.getInstance();
        //初始化管理
        bleManager.enableLog(true);
        // Checked once here; searchBleDev refuses to scan when it is false.
        isStandByBle = bleManager.isSupportBle();
        UUID[] serviceUuids = {UUID.fromString(uuid_service)};
        // A Handler built without a Looper binds to the current thread's Looper, so handler
        // messages run on the thread that first calls getInstance.
        bleHandler = new BleHandler(this);
        builder = new BleScanRuleConfig.Builder()
                .setScanTimeOut(SCAN_OVER_TIME);
        adapter = bleManager.getBluetoothAdapter();
        bleManager.setConnectOverTime(CONNECT_OVER_TIME);
        //设置最大重连次数
        bleManager.setReConnectCount(3,200);
    }

    /**
     * The context is used only by the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static BleUtil getInstance(Context context) {
        if (bleUtil == null) {
            synchronized (BleUtil.class) {
                if (bleUtil == null) {
                    bleUtil = new BleUtil(context);
                }
            }
        }
        return bleUtil;
    }

    /**
     * 根据mac地址开始搜索蓝牙设备，
     *
     * @param mac mac地址
     */
    public void searchBleDev(String mac) {
        // Stored before the connected check, because startScan's onScanning filter compares
        // against this field.
        this.mac = mac;
        if (!isConnected()) {
            createNotifyCount = 3;
            if (isStandByBle) {
                bleManager.initScanRule(builder.build());
                // Enabling the adapter does not finish at once, so the scan is deferred 200 ms;
                // any queued START_SCAN is dropped first so repeated calls leave one scan pending,
                // and the handler skips the scan if the adapter is still off.
                if (!bleManager.isBlueEnable()) {
                    bleManager.enableBluetooth();
                    if (bleHandler.hasMessages(BleHandler.START_SCAN)) {
                        bleHandler.removeMessages(BleHandler.START_SCAN);
                    }
                    bleHandler.sendEmptyMessageDelayed(BleHandler.START_SCAN, 200);
                } else {
                    startScan();
                }
            } else {
                ToastUtils.showShort(context, "该设备不支持蓝牙功能");
            }
        } else {
            ToastUtils.showShort(context, "蓝牙已处于连接状态");
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Cancels a running scan first so only one scan callback is active.
        stopScan();
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.e(TAG + (success ? "打开扫描成功" : "打开扫描失败"));
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Only the target MAC reaches the listener, compared case-insensitively; every
                // device seen is logged.
                if (bleDevice.getMac().equalsIgnoreCase(mac)) {
                    listener.onScaningBle(bleDevice);
                }
                LogUtils.e(TAG + bleDevice.getName() + "   " + bleDevice.getMac());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // The listener gets the full result list; an empty one also posts EventBean 6, the
                // same event posted on a failed connect and on a disconnect.
                listener.onStopScan(scanResultList);
                if (scanResultList.size() == 0) {
                    EventBus.getDefault().post(new EventBean(6));
                }
                LogUtils.e(TAG + "扫描完成");
            }
        });
    }

    /**
     * 根据BleDevice连接设备
     *
     * @param bleDevice
     */
    public void connectBle(BleDevice bleDevice) {
        // Scanning is cancelled before connecting.
        stopScan();
        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // The failed device is kept, and after 200 ms the handler passes it to
                // onReconnection.
                BleUtil.this.bleDevice = bleDevice;
                bleHandler.sendMessageDelayed(bleHandler.obtainMessage(BleHandler.RECONNECT, bleDevice), 200);
                EventBus.getDefault().post(new EventBean(6));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.e(TAG + "连接成功");
                BluetoothDevice device = bleDevice.getDevice();
                //调用反射方法,配对
                if(device.getBondState() == BluetoothDevice.BOND_NONE){
                    try {
                        if(adapter.isDiscovering()){
                            adapter.cancelDiscovery();
                        }
                        Method createBond = BluetoothDevice.class.getMethod("createBond");
                        createBond.invoke(device);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                // EventBean 5 is posted before notifications are enabled; listener.onConnected
                // waits until receiveData's notify succeeds.
                EventBus.getDefault().post(new EventBean(5));
                BleUtil.this.bleDevice = bleDevice;
                receiveData(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                //断开连接取消通知服务和发送服务
                bleManager.stopNotify(device, uuid_service, uuid_characteristic_receive);
                bleManager.removeNotifyCallback(device, uuid_characteristic_receive);
                bleManager.removeWriteCallback(device, uuid_characteristic_send);
                bleManager.clearCharacterCallback(device);
                // Drops every queued message, so a pending resend timeout, notify retry or
                // deferred scan cannot run against the lost link.
                bleHandler.removeCallbacksAndMessages(null);
                // Cleared so setMtu(int, int) negotiates again on the next connection.
                phoneMaxMtu = 0;
                listener.onDisConnected(isActiveDisConnected);
                EventBus.getDefault().post(new EventBean(6));
                BleUtil.this.bleDevice = null;
                // Only a disconnect that FastBle reports as not active schedules RECONNECT; an
                // active one just logs.
                if (isActiveDisConnected) {
                    //设备启动正常断开
                    LogUtils.e(TAG + "正常断开");
                } else {
                    //设备启动异常断开
                    LogUtils.e(TAG + "异常断开");
                    // This only tells the listener through onReconnection, with the lost device;
                    // starting the new connection is up to the listener.
                    bleHandler.sendMessageDelayed(bleHandler.obtainMessage(BleHandler.RECONNECT, device), 200);
                }
            }
        });

    }

    /**
     * Connects by address without a scan result; its callbacks do the same as
     * connectBle(BleDevice).
     */
    public void connectBle(String mac) {
        stopScan();
        bleManager.connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                BleUtil.this.bleDevice = bleDevice;
                bleHandler.sendMessageDelayed(bleHandler.obtainMessage(BleHandler.RECONNECT, bleDevice), 200);
                EventBus.getDefault().post(new EventBean(6));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.e(TAG + "连接成功");
                BluetoothDevice device = bleDevice.getDevice();
                // Same reflective bonding step as in connectBle(BleDevice).
                if(device.getBondState() == BluetoothDevice.BOND_NONE){
                    try {
                        if(adapter.isDiscovering()){
                            adapter.cancelDiscovery();
                        }
                        Method createBond = BluetoothDevice.class.getMethod("createBond");
                        createBond.invoke(device);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new EventBean(5));
                BleUtil.this.bleDevice = bleDevice;
                receiveData(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                bleManager.stopNotify(device, uuid_service, uuid_characteristic_receive);
                bleManager.removeNotifyCallback(device, uuid_characteristic_receive);
                bleManager.removeWriteCallback(device, uuid_characteristic_send);
                bleManager.clearCharacterCallback(device);
                bleHandler.removeCallbacksAndMessages(null);
                phoneMaxMtu = 0;
                listener.onDisConnected(isActiveDisConnected);
                EventBus.getDefault().post(new EventBean(6));
                BleUtil.this.bleDevice = null;
                if (isActiveDisConnected) {
                    LogUtils.e(TAG + "正常断开");
                } else {
                    LogUtils.e(TAG + "异常断开");
                    // Same RECONNECT as the other overload, carrying the lost device after 200 ms.
                    bleHandler.sendMessageDelayed(bleHandler.obtainMessage(BleHandler.RECONNECT, device), 200);
                }
            }
        });
    }

    /**
     * Requires datas set by sendData(List) and position within it. Once an MTU is known the
     * negotiation is skipped and the frame is sent right away. If negotiation fails, nothing is
     * sent and "Error" is reported with position.
     */
    public void setMtu(int mtu, int position) {
        // Known MTU path: resets the resend budget and sends the frame at position as chunks of at
        // most phoneMaxMtu - 3 bytes through sendDataNoSub.
        if(phoneMaxMtu != 0){
            reSendCount = 4;
            dataPosition = position;
            currentSendByte = datas.get(dataPosition);
            String allHexStr = HexUtil.byte2hex(currentSendByte);
            // Lengths are in hex characters, two per byte: with an MTU of 23, a 50-byte frame is
            // 100 characters, so the first chunk is characters 0 to 40, which is 20 bytes.
            if(allHexStr.length() > (phoneMaxMtu - 3) * 2){
                String sHexStr = allHexStr.substring(0,(phoneMaxMtu - 3)*2);
                byte[] b = HexUtil.hex2byte(sHexStr);
                sendDataNoSub(allHexStr, b,phoneMaxMtu,0);
            }else {
                byte[] b = HexUtil.hex2byte(allHexStr);
                sendDataNoSub(allHexStr, b,phoneMaxMtu,0);
            }

        }else {
            bleManager.setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
                @Override
                public void onSetMTUFailure(BleException exception) {
                    // Reported as "Error" for this frame at once, as a failed chunk is.
                    dataPosition = position;
                    currentSendByte = datas.get(dataPosition);
                    reSendCount = 0;
                    // Any pending CREATE_SEND_SERVICE is removed first so an earlier timeout
                    // cannot fire a second report for this frame.
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                    bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, 0);
                }

                @Override
                public void onMtuChanged(int mtu) {
                    // Stored so later frames skip negotiation and go through the known MTU path.
                    phoneMaxMtu = mtu;
                    reSendCount = 4;
                    dataPosition = position;
                    currentSendByte = datas.get(dataPosition);
                    String allHexStr = HexUtil.byte2hex(currentSendByte);
                    if(allHexStr.length() >= (phoneMaxMtu - 3) * 2){
                        String sHexStr = allHexStr.substring(0,(phoneMaxMtu - 3)*2);
                        byte[] b = HexUtil.hex2byte(sHexStr);
                        sendDataNoSub(allHexStr, b,phoneMaxMtu,0);
                    }else {
                        byte[] b = HexUtil.hex2byte(allHexStr);
                        sendDataNoSub(allHexStr, b,phoneMaxMtu,0);
                    }
                }
            });
        }

    }

    /**
     * Only logs the outcome; it does not store phoneMaxMtu, so setMtu(int, int) still negotiates.
     */
    public void setMtu(int mtu, BleDevice bleDevice){
        bleManager.setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.e(TAG, "onSetMTUFailure: "+exception );
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.e(TAG, "onMtuChanged: "+mtu );
            }
        });
    }

    /**
     * Starts the list at frame 0 and writes the whole frame, letting FastBle split it; an empty
     * list throws from get(0).
     */
    public void sendData(List<byte[]> datas) {
        this.datas = datas;
        reSendCount = 4;
        dataPosition = 0;
        sendData(datas.get(dataPosition));
    }

    /**
     * Advances only when another frame exists: with 3 frames and position 2, 3 > 3 is false and
     * nothing is sent.
     */
    public void sendNextData() {
        if (datas != null) {
            if (datas.size() > dataPosition + 1) {
                reSendCount = 4;
                dataPosition ++;
                sendData(datas.get(dataPosition));
            }
        }
    }

    /**
     * Does not reset reSendCount, so the handler's resends draw on the budget the caller set.
     */
    public void sendData(byte[] bytes) {
        currentSendByte = bytes;
        bleManager.write(bleDevice, uuid_service, uuid_characteristic_send, bytes, true, new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.e(TAG + current + "发送数据成功-----------：" + HexUtil.byte2hex(justWrite));
                if (bleHandler.hasMessages(BleHandler.CREATE_SEND_SERVICE)) {
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                }
                // If no FFAC reply removes this message within 5 s, the handler resends or reports
                // "Error".
                bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, BleHandler.RESEND_DATA_TIME);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e("发送数据异常：" + HexUtil.byte2hex(currentSendByte));
                if (bleHandler.hasMessages(BleHandler.CREATE_SEND_SERVICE)) {
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                }
                // A failed write waits the same 5 s, so failures and silent replies both go
                // through the resend path.
                bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, BleHandler.RESEND_DATA_TIME);
            }
        });
    }

    /**
     * Writes one chunk without FastBle splitting; index is the chunk number, and each success
     * writes the next chunk from allHexStr.
     */
    public void sendDataNoSub(String allHexStr,byte[] bytes,int phoneMaxMtu,int index){
        bleManager.write(bleDevice, uuid_service, uuid_characteristic_send, bytes, false, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // With an MTU of 23 and 100 hex characters: after chunk 0, start=40 and end=80;
                // after chunk 1, start=80 and end=120, clamped to 100; after chunk 2, start=120 is
                // past the end, so three writes of 20, 20 and 10 bytes.
                int start = (index + 1) * (phoneMaxMtu - 3) * 2;
                int end = (index + 1) * (phoneMaxMtu - 3) * 2 + (phoneMaxMtu - 3) * 2;
                if(end > allHexStr.length()){
                    end = allHexStr.length();
                }
                LogUtils.e(TAG+"发送数据成功："+HexUtil.byte2hex(justWrite));
                if(start < allHexStr.length()){
                    String next = allHexStr.substring(start,end);
                    byte[] nextBytes = HexUtil.hex2byte(next);
                    sendDataNoSub(allHexStr,nextBytes,phoneMaxMtu,index + 1);
                }else {
                    // With the frame fully written, the budget is set to 0 so the 5 s timeout
                    // reports "Error" instead of resending; an FFAC reply cancels it first.
                    reSendCount = 0;
                    if (bleHandler.hasMessages(BleHandler.CREATE_SEND_SERVICE)) {
                        bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                    }
                    bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, BleHandler.RESEND_DATA_TIME);
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e("发送数据异常：" + HexUtil.byte2hex(currentSendByte));
                // A failed chunk leaves the rest unsent and schedules an immediate "Error" for the
                // frame.
                reSendCount = 0;
                if (bleHandler.hasMessages(BleHandler.CREATE_SEND_SERVICE)) {
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                }
                bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, 0);
            }
        });
    }


    /**
     * Enables notifications on the receive characteristic; it also serves as the retry target of
     * CREATE_NOTIFY_SERVICE.
     */
    private void receiveData(BleDevice bleDevice) {
        StringBuilder stringBuilder = new StringBuilder();
        bleManager.notify(bleDevice, uuid_service, uuid_characteristic_receive, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                LogUtils.e(TAG + "打开通知操作成功，可发送数据");
                // The only place onConnected is called, so the listener hears of a connection only
                // once replies can arrive.
                listener.onConnected(bleDevice);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                LogUtils.e(TAG + "打开通知操作异常" + exception.toString());
                // From the reset value of 3: failures leave 2 and 1, each retried after 200 ms,
                // and the third failure reaches 0 and disconnects.
                createNotifyCount--;
                if (createNotifyCount > 0) {
                    bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_NOTIFY_SERVICE, BleHandler.RECREATE_NOTIFY_TIME);
                } else {
                    disConnect();
                }
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                String allData = HexUtil.byte2hex(data);
                String s = HexUtil.hexString2String(allData);
                Pattern p = Pattern.compile("[\n\r]");
                Matcher m = p.matcher(s);
                String trim = m.replaceAll("");
                stringBuilder.append(trim);
                LogUtils.e(TAG + "接收通知数据：" + allData);
                // The reply test runs on the hex text: at least 6 characters (3 bytes) that
                // contain FFAC.
                if(allData.contains("FFAC") && allData.length() >= 6){
                    // Cancels the pending timeout, so a frame that got its reply is neither resent
                    // nor reported as "Error".
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                    Message message = bleHandler.obtainMessage();
                    message.obj = allData;
                    message.what = BleHandler.RECEIVE_DATA;
                    // Posted to the handler so onReceiveData runs on the handler's thread, paired
                    // with whatever frame is current when it is handled.
                    bleHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * A null device counts as not connected, without asking FastBle.
     */
    public boolean isConnected(){
        if(bleDevice == null){
            return false;
        }
        return bleManager.isConnected(bleDevice);
    }

    public void stopScan() {
        // Cancels only while FastBle reports an active scan.
        if (bleManager.getScanSate() == BleScanState.STATE_SCANNING) {
            bleManager.cancelScan();
        }
    }

    public void disConnect() {
        // Queued messages are dropped first so no timeout, retry or scan runs after the link is
        // torn down.
        bleHandler.removeCallbacksAndMessages(null);
        stopScan();
        if (bleDevice != null && isConnected()) {
            //断开连接取消通知服务和发送服务
            bleManager.disconnect(bleDevice);
            bleManager.stopNotify(bleDevice, uuid_service, uuid_characteristic_receive);
            bleManager.removeWriteCallback(bleDevice, uuid_characteristic_send);
            bleManager.removeNotifyCallback(bleDevice, uuid_characteristic_receive);
            bleManager.clearCharacterCallback(bleDevice);
            bleDevice = null;
        }
    }

    /**
     * Uses the adapter's getConnectionState and BluetoothDevice.isConnected through reflection.
     * Returns null when the adapter state is not connected or any reflective call throws;
     * otherwise returns the bonded devices that report themselves connected, which may be an empty
     * list.
     */
    public List<BluetoothDevice> getConnectedDevs(){
        List<BluetoothDevice> devs = null;
        try {
            Method getConnectionStateMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            getConnectionStateMethod.setAccessible(true);
            int state = (int) getConnectionStateMethod.invoke(adapter, (Object[]) null);
            if(state == BluetoothAdapter.STATE_CONNECTED){
                devs = new ArrayList<BluetoothDevice>();
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for(BluetoothDevice device : devices){
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    getConnectionStateMethod.setAccessible(true);
                    Boolean isConnected = (Boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if(isConnected){
                        devs.add(device);
                        LogUtils.e("------------------->" + device.getName() + "   " + device.getAddress());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return devs;
    }

    //以下，定义各个获取蓝牙连接状态的结果监听接口并设置
    public void setOnBleListener(OnBleListener listener) {
        this.listener = listener;
    }

    /**
     * sentData and reply are hex strings of the frame and the notification; reply is "Error" when
     * resends ran out, a chunk failed, MTU negotiation failed or the link was down at a timeout.
     */
    public interface OnBleListener {
        void onScaningBle(BleDevice bleDevice);

        void onStopScan(List<BleDevice> bleDevices);

        void onConnected(BleDevice bleDevice);

        void onReconnection(BleDevice bleDevice);

        void onDisConnected(boolean isActiveDisConnected);

        void onReSend();

        void onReceiveData(String sentData, String reply, int position);
    }

    /**
     * Runs the delayed steps: deferred scans, notify retries, send timeouts, reconnect notices and
     * reply delivery.
     */
    private static class BleHandler extends Handler {
        static final int START_SCAN = 0;//开始扫描
        static final int CREATE_NOTIFY_SERVICE = 1;//创建通知服务
        static final int CREATE_SEND_SERVICE = 2;//创建发送服务
        static final int RECONNECT = 3;//重连
        static final int RECEIVE_DATA = 4;
        static final int RECREATE_NOTIFY_TIME = 200;//创建通知服务间隔
        static final int RESEND_DATA_TIME = 5*1000;//重发数据间隔
        /**
         * Held weakly so queued messages do not keep the BleUtil instance reachable.
         */
        private WeakReference<BleUtil> weakReference;

        BleHandler(BleUtil bleUtil) {
            weakReference = new WeakReference<>(bleUtil);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BleUtil mBleUtil = weakReference.get();

            switch (msg.what) {
                case START_SCAN:
                    // The 200 ms delay may not be enough for the adapter to turn on; in that case
                    // no scan starts and nothing retries.
                    if (mBleUtil.bleManager.isBlueEnable()) {
                        mBleUtil.startScan();
                    }
                    break;
                case CREATE_NOTIFY_SERVICE:
                    // Retries notifications on the current device after a notify failure.
                    mBleUtil.receiveData(mBleUtil.bleDevice);//重新创建通知服务
                    break;
                case CREATE_SEND_SERVICE:
                    // onReSend fires on every timeout, including the one that ends in "Error".
                    mBleUtil.listener.onReSend();
                    // A resend needs both budget left and a live link; otherwise the frame is
                    // reported as "Error" at its current position.
                    if(mBleUtil.reSendCount > 0 && mBleUtil.isConnected()) {
                        mBleUtil.sendData(mBleUtil.currentSendByte);
                        mBleUtil.reSendCount--;
                    }else {
                        mBleUtil.listener.onReceiveData(HexUtil.byte2hex(mBleUtil.currentSendByte),"Error", mBleUtil.dataPosition);
                    }
                    break;
                case RECONNECT:
                    // The lost or failed device is handed to the listener.
                    mBleUtil.listener.onReconnection((BleDevice) msg.obj);
                    break;
                case RECEIVE_DATA:
                    String data = (String) msg.obj;
                    // A reply that arrives before any frame was sent is dropped.
                    if(mBleUtil.currentSendByte != null){
                        String currentSend = HexUtil.byte2hex(mBleUtil.currentSendByte);
                        mBleUtil.listener.onReceiveData(currentSend,data, mBleUtil.dataPosition);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
