/*
 * Stand-in for FastBle's BleScanState (com.clj.fastble.data), which no registry serves here.
 * Whether BleManager is scanning for stand-in cards.
 */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
