/*
 * Stand-in for FastBle's BleWriteCallback (com.clj.fastble.callback), which no registry serves here.
 * BleManager.write calls onWriteSuccess once per packet handed to the stand-in card (current counts from 1).
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
