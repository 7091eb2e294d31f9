/*
 * Desk sign record that Android can pass between components as a Parcelable. writeToParcel writes
 * ten fields in a fixed order and the Parcel constructor reads them back in that same order, so
 * adding, removing or reordering a field means changing both together; any mismatch makes later
 * reads return wrong values. CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeskSignBean implements Parcelable {


    /**
     * No-argument constructor for building an empty record and filling it with setters.
     */
    public DeskSignBean() {
    }

    /**
     * Selection flag held with the record; it is parceled too, so it survives a round trip.
     */
    private boolean isCheck;
    private String ID;
    private String Name;
    private String Number;
    private String Desc;
    private int OrderNo;
    private String BluetoothMac;
    private com.ralvatro.tablecard.bean.GatewayBean Gateway;
    private List<String> aInfo;
    private List<String> bInfo;

    protected DeskSignBean(Parcel in) {
        ID = in.readString();
        Name = in.readString();
        Number = in.readString();
        Desc = in.readString();
        BluetoothMac = in.readString();
        OrderNo = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isCheck = in.readByte() != 0;
        // GatewayBean's class loader is needed to rebuild the nested object; a null Gateway,
        // written as a null marker, reads back as null.
        Gateway = in.readParcelable(GatewayBean.class.getClassLoader());
        // a null list was written as -1 and comes back as null
        aInfo = in.createStringArrayList();
        bInfo = in.createStringArrayList();
    }

    public static final Creator<DeskSignBean> CREATOR = new Creator<DeskSignBean>() {
        @Override
        public DeskSignBean createFromParcel(Parcel in) {
            return new DeskSignBean(in);
        }

        @Override
        public DeskSignBean[] newArray(int size) {
            return new DeskSignBean[size];
        }
    };

    public List<String> getaInfo() {
        return aInfo;
    }

    public void setaInfo(List<String> aInfo) {
        this.aInfo = aInfo;
    }

    public List<String> getbInfo() {
        return bInfo;
    }

    public void setbInfo(List<String> bInfo) {
        this.bInfo = bInfo;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getBluetoothMac() {
        return BluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        BluetoothMac = bluetoothMac;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int OrderNo) {
        this.OrderNo = OrderNo;
    }

    public com.ralvatro.tablecard.bean.GatewayBean getGateway() {
        return Gateway;
    }

    public void setGateway(com.ralvatro.tablecard.bean.GatewayBean Gateway) {
        this.Gateway = Gateway;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Name);
        dest.writeString(Number);
        dest.writeString(Desc);
        dest.writeString(BluetoothMac);
        dest.writeInt(OrderNo);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeParcelable(Gateway, 0);
        dest.writeStringList(aInfo);
        dest.writeStringList(bInfo);
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }
}
