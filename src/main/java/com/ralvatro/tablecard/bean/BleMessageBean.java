/*
 * Plain mutable record of one message entry, pairing the sending account and content with the
 * table card and gateway it concerns, plus its creation time, push flag and send mode. Each field
 * has a plain getter and setter with no checks or conversion.
 */
package com.ralvatro.tablecard.bean;

public class BleMessageBean {

    private String Account;
    /**
     * Kept as a raw int; this class gives its values no meaning, and it reads 0 until set.
     */
    private int TableCardCmdState;
    private String Content;
    /**
     * The time stays a String and is never parsed here, so any format checking is up to callers.
     */
    private String CreateTime;
    /**
     * Defaults to false until set; its getter is named isIsPush after the field.
     */
    private boolean IsPush;
    private String Location;
    private String TableCardNumber;
    private String GatewayNumber;
    private String GatewayName;
    private String TableCardName;
    /**
     * Free text as well; no fixed set of values is enforced here.
     */
    private String SendMode;
    private String ID;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public int getTableCardCmdState() {
        return TableCardCmdState;
    }

    public void setTableCardCmdState(int TableCardCmdState) {
        this.TableCardCmdState = TableCardCmdState;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public boolean isIsPush() {
        return IsPush;
    }

    public void setIsPush(boolean IsPush) {
        this.IsPush = IsPush;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getTableCardNumber() {
        return TableCardNumber;
    }

    public void setTableCardNumber(String TableCardNumber) {
        this.TableCardNumber = TableCardNumber;
    }

    public String getGatewayNumber() {
        return GatewayNumber;
    }

    public void setGatewayNumber(String GatewayNumber) {
        this.GatewayNumber = GatewayNumber;
    }

    public String getGatewayName() {
        return GatewayName;
    }

    public void setGatewayName(String GatewayName) {
        this.GatewayName = GatewayName;
    }

    public String getTableCardName() {
        return TableCardName;
    }

    public void setTableCardName(String TableCardName) {
        this.TableCardName = TableCardName;
    }

    public String getSendMode() {
        return SendMode;
    }

    public void setSendMode(String SendMode) {
        this.SendMode = SendMode;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
