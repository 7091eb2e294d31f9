/*
 * Stand-in for FastBle's BleManager (com.clj.fastble), which no registry serves here. The phone's Bluetooth adapter
 * is the platform's; the radio is not rebuilt: the devices it finds, connects to and writes to are the stand-in
 * table cards registered in com.ralvatro.standin.StandInCards. Callbacks come on the main looper after short delays.
 * Writes with split cut the data into 20-byte packets, handed to the card one after another.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.ralvatro.standin.StandInCards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleManager {
    private static final String TAG = "FastBle";
    private static final int SPLIT_WRITE_NUM = 20;
    private static final long FOUND_DELAY = 100;
    private static final long CONNECT_DELAY = 50;
    private static final long PACKET_DELAY = 5;
    private static final long OPERATE_TIMEOUT = 5000;
    private static final BleManager instance = new BleManager();

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean log;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;
    private final Runnable scanTimeout = this::cancelScan;
    private long connectOverTime = 10000;
    private int reConnectCount;
    private long reConnectInterval;
    private final Map<String, Link> links = new HashMap<>();

    /** One connection to a stand-in card, with the callbacks FastBle keeps for it. */
    private static class Link {
        BleDevice device;
        StandInCards.Card card;
        BleGattCallback gattCallback;
        BleNotifyCallback notifyCallback;
        BleWriteCallback writeCallback;
    }

    public static BleManager getInstance() {
        return instance;
    }

    /**
     * The app's start: nothing of an earlier start's scan or links is kept.
     */
    public void init(Application app) {
        context = app;
        handler = new Handler(Looper.getMainLooper());
        scanState = BleScanState.STATE_IDLE;
        scanCallback = null;
        links.clear();
        bluetoothAdapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public boolean isSupportBle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable();
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /**
     * Finds every registered stand-in card (the rule sets no filter) and ends after the rule's time-out, or at
     * cancelScan, with all it found.
     */
    public void scan(BleScanCallback callback) {
        if (!isBlueEnable() || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        scanCallback = callback;
        scanResults = new ArrayList<>();
        callback.onScanStarted(true);
        // The radio is not used and any name, MAC or service-UUID filter in the scan rule is
        // ignored, so every registered card is reported, whereas FastBle reports only the devices
        // its rule's filters match.
        for (StandInCards.Card card : StandInCards.all()) {
            BleDevice device = new BleDevice(bluetoothAdapter.getRemoteDevice(card.mac), card.name);
            handler.postDelayed(() -> {
                if (scanCallback == callback) {
                    log("found " + card.mac);
                    scanResults.add(device);
                    callback.onScanning(device);
                }
            }, FOUND_DELAY);
        }
        handler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
    }

    public void cancelScan() {
        handler.removeCallbacks(scanTimeout);
        if (scanState == BleScanState.STATE_SCANNING) {
            BleScanCallback callback = scanCallback;
            List<BleDevice> results = scanResults;
            scanState = BleScanState.STATE_IDLE;
            scanCallback = null;
            handler.post(() -> callback.onScanFinished(results));
        }
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        return connect(new BleDevice(bluetoothAdapter.getRemoteDevice(mac), null), callback);
    }

    /**
     * Connects when the card is in range; otherwise each try fails after the connect time-out and is repeated
     * setReConnectCount times before onConnectFail.
     */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        callback.onStartConnect();
        tryConnect(bleDevice, callback, 0);
        // Always returns null here, whereas FastBle returns the BluetoothGatt of the connection it
        // starts.
        return null;
    }

    private void tryConnect(BleDevice bleDevice, BleGattCallback callback, int tries) {
        boolean inRange = StandInCards.get(bleDevice.getMac()) != null;
        handler.postDelayed(() -> {
            StandInCards.Card card = StandInCards.get(bleDevice.getMac());
            if (card != null) {
                Link link = new Link();
                link.device = bleDevice;
                link.card = card;
                link.gattCallback = callback;
                links.put(bleDevice.getMac(), link);
                card.setAir(value -> {
                    if (links.get(bleDevice.getMac()) == link && link.notifyCallback != null) {
                        link.notifyCallback.onCharacteristicChanged(value);
                    }
                });
                log("connected " + card.mac);
                // The gatt argument is null here, whereas FastBle passes the connected
                // BluetoothGatt.
                callback.onConnectSuccess(bleDevice, null, 0);
            } else if (tries < reConnectCount) {
                handler.postDelayed(() -> tryConnect(bleDevice, callback, tries + 1), reConnectInterval);
            } else {
                callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_TIMER, "Timeout Exception Occurred!"));
            }
        }, inRange ? CONNECT_DELAY : connectOverTime);
    }

    /** The link, while its card is still registered (in range). */
    private Link link(BleDevice bleDevice) {
        if (bleDevice == null) {
            return null;
        }
        Link link = links.get(bleDevice.getMac());
        if (link == null || StandInCards.get(bleDevice.getMac()) != link.card) {
            return null;
        }
        return link;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return link(bleDevice) != null;
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : links.remove(bleDevice.getMac());
        if (link != null) {
            link.card.setAir(null);
            link.notifyCallback = null;
            link.writeCallback = null;
            handler.post(() -> link.gattCallback.onDisConnected(true, link.device, null, 0));
        }
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Link link = link(bleDevice);
        if (link == null) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
        } else if (!StandInCards.SERVICE.equalsIgnoreCase(uuidService) || !StandInCards.NOTIFY.equalsIgnoreCase(uuidNotify)) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
        } else {
            link.notifyCallback = callback;
            handler.post(callback::onNotifySuccess);
        }
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        Link link = link(bleDevice);
        if (link == null || link.notifyCallback == null) {
            return false;
        }
        link.notifyCallback = null;
        return true;
    }

    public void removeNotifyCallback(BleDevice bleDevice, String uuidNotify) {
        Link link = link(bleDevice);
        if (link != null) {
            link.notifyCallback = null;
        }
    }

    public void removeWriteCallback(BleDevice bleDevice, String uuidWrite) {
        Link link = link(bleDevice);
        if (link != null) {
            link.writeCallback = null;
        }
    }

    public void clearCharacterCallback(BleDevice bleDevice) {
        Link link = link(bleDevice);
        if (link != null) {
            link.notifyCallback = null;
            link.writeCallback = null;
        }
    }

    /**
     * Hands data to the card, cut into 20-byte packets when split is set, one onWriteSuccess per packet. A card
     * that leaves range during the write fails it after the operate time-out.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split, BleWriteCallback callback) {
        Link link = link(bleDevice);
        if (data == null || data.length == 0) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "the data to be written is empty"));
        } else if (link == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
        } else if (!StandInCards.SERVICE.equalsIgnoreCase(uuidService) || !StandInCards.WRITE.equalsIgnoreCase(uuidWrite)) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
        } else {
            List<byte[]> packets = new ArrayList<>();
            int size = split ? SPLIT_WRITE_NUM : data.length;
            for (int i = 0; i < data.length; i += size) {
                packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
            }
            link.writeCallback = callback;
            writePacket(link, packets, 0, callback);
        }
    }

    private void writePacket(Link link, List<byte[]> packets, int index, BleWriteCallback callback) {
        handler.postDelayed(() -> {
            if (link.writeCallback != callback) {
                return;
            }
            if (link(link.device) != link) {
                handler.postDelayed(() -> callback.onWriteFailure(
                        new BleException(BleException.ERROR_CODE_TIMER, "Timeout Exception Occurred!")), OPERATE_TIMEOUT);
                return;
            }
            byte[] packet = packets.get(index);
            link.card.write(packet);
            callback.onWriteSuccess(index + 1, packets.size(), packet);
            if (index + 1 < packets.size()) {
                writePacket(link, packets, index + 1, callback);
            }
        }, PACKET_DELAY);
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        if (mtu < 23 || mtu > 512 || link(bleDevice) == null) {
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "requiredMtu should between 23 and 512, on a connected device"));
        } else {
            handler.post(() -> callback.onMtuChanged(mtu));
        }
    }

    private void log(String message) {
        if (log) {
            Log.i(TAG, message);
        }
    }
}
