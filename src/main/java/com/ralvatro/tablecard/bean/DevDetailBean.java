/*
 * Plain holder for a device's detail values stored as strings, DeviceType, SysVersion,
 * ProductVersion, BackGroundVersion, GWOID, BluetoothID, Mac and TableOID, each with a getter and
 * setter. It has no logic and is not Parcelable, and every field starts as null.
 */
package com.ralvatro.tablecard.bean;

public class DevDetailBean {

    private String DeviceType;
    private String SysVersion;
    private String ProductVersion;
    private String BackGroundVersion;
    private String GWOID;
    private String BluetoothID;
    private String Mac;

    public String getTableOID() {
        return TableOID;
    }

    public void setTableOID(String tableOID) {
        TableOID = tableOID;
    }

    /**
     * Declared below its accessors; the position has no effect because nothing here depends on
     * field order.
     */
    private String TableOID;

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public String getBluetoothID() {
        return BluetoothID;
    }

    public void setBluetoothID(String bluetoothID) {
        BluetoothID = bluetoothID;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public String getSysVersion() {
        return SysVersion;
    }

    public void setSysVersion(String SysVersion) {
        this.SysVersion = SysVersion;
    }

    public String getProductVersion() {
        return ProductVersion;
    }

    public void setProductVersion(String ProductVersion) {
        this.ProductVersion = ProductVersion;
    }

    public String getBackGroundVersion() {
        return BackGroundVersion;
    }

    public void setBackGroundVersion(String BackGroundVersion) {
        this.BackGroundVersion = BackGroundVersion;
    }

    public String getGWOID() {
        return GWOID;
    }

    public void setGWOID(String GWOID) {
        this.GWOID = GWOID;
    }
}
