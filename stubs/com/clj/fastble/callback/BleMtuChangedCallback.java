/*
 * Stand-in for FastBle's BleMtuChangedCallback (com.clj.fastble.callback), which no registry serves here.
 * BleManager.setMtu reports the MTU agreed with a connected stand-in card through it.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
