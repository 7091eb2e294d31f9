/*
 * Stand-in for FastBle's BleDevice (com.clj.fastble.data), which no registry serves here.
 * A device seen by BleManager's scan: the phone's BluetoothDevice for the address, and the advertised name.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final String name;

    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getAddress();
    }

    public String getName() {
        return name;
    }
}
