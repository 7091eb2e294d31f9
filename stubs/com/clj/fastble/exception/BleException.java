/*
 * Stand-in for FastBle's BleException (com.clj.fastble.exception), which no registry serves here.
 * The failure handed to the callbacks: a code and a description, shown by toString.
 */
package com.clj.fastble.exception;

public class BleException {
    public static final int ERROR_CODE_TIMER = 100;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
