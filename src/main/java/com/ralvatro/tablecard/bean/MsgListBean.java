/*
 * Holds one message entry: content, title, an integer message type, two identifiers, a creation
 * time and a send mode. It also carries the related location, table card and gateway as flat name
 * and number strings rather than nested objects. It has no Parcelable support and only the
 * implicit constructor, so deserialization or the setters fill it.
 */
package com.ralvatro.tablecard.bean;

public class MsgListBean {
    /**
     * Content : string
     * Title : string
     * MessageType : 0
     * ID : string
     * CorrelationID : string
     * CreateTime : string
     * SendMode : string
     * Location : string
     * TableCardName : string
     * TableCardNumber : string
     * GatewayNumber : string
     * GatewayName : string
     */

    private String Content;
    private String Title;
    /**
     * Stores only an int code. No constants in this class give its allowed values, so callers
     * decide how to interpret it.
     */
    private int MessageType;
    private String ID;
    /**
     * A second identifier alongside ID. Nothing in this class ties it to another bean.
     */
    private String CorrelationID;
    private String CreateTime;
    private String SendMode;
    private String Location;
    /**
     * TableCardName, TableCardNumber, GatewayNumber and GatewayName are held as copied text.
     * Changing a card or gateway elsewhere does not alter a message already loaded.
     */
    private String TableCardName;
    private String TableCardNumber;
    private String GatewayNumber;
    private String GatewayName;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int MessageType) {
        this.MessageType = MessageType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCorrelationID() {
        return CorrelationID;
    }

    public void setCorrelationID(String CorrelationID) {
        this.CorrelationID = CorrelationID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getSendMode() {
        return SendMode;
    }

    public void setSendMode(String SendMode) {
        this.SendMode = SendMode;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getTableCardName() {
        return TableCardName;
    }

    public void setTableCardName(String TableCardName) {
        this.TableCardName = TableCardName;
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
}
