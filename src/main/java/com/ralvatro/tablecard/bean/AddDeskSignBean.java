/*
 * Plain mutable record of a desk sign's properties, with one getter and one setter per field and
 * no logic between them, so each getter returns exactly what was last set and unset fields stay
 * null, or 0 for OrderNo.
 */
package com.ralvatro.tablecard.bean;

public class AddDeskSignBean {

    /**
     * All twelve fields are Strings except OrderNo and Gateway.
     */
    private String Creator;
    private String FirmwareVersion;
    private String CustomID;
    private String Model;
    private String LocationID;
    private String BluetoothMac;
    private String Name;
    private String Number;
    /**
     * The only primitive field, so it reads 0 rather than null when never set.
     */
    private int OrderNo;
    private String Desc;
    /**
     * Holds a reference to a GatewayBean; setGateway stores the object given, so later changes to
     * that object are seen through this record.
     */
    private GatewayBean Gateway;
    private String ID;

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }

    public void setFirmwareVersion(String FirmwareVersion) {
        this.FirmwareVersion = FirmwareVersion;
    }

    public String getCustomID() {
        return CustomID;
    }

    public void setCustomID(String CustomID) {
        this.CustomID = CustomID;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String LocationID) {
        this.LocationID = LocationID;
    }

    public String getBluetoothMac() {
        return BluetoothMac;
    }

    public void setBluetoothMac(String BluetoothMac) {
        this.BluetoothMac = BluetoothMac;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public GatewayBean getGateway() {
        return Gateway;
    }

    public void setGateway(GatewayBean Gateway) {
        this.Gateway = Gateway;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

}
