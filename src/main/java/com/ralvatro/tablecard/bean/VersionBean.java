package com.ralvatro.tablecard.bean;

/**
 * App version answer, read without the BaseBean envelope. Only VersionCode is read here.
 */
public class VersionBean {

    private int VersionCode;

    public int getVersionCode() {
        return VersionCode;
    }
}
