/*
 * Holds a location's identifier, name, total and online counts, a checked flag and an accounts
 * string, and can be parcelled. Equality and hashing use only ID, so two instances with different
 * names or counts still match in lists and hash sets, and a location can be found by ID alone. The
 * Parcel constructor reads back the exact order writeToParcel writes.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationBean implements Parcelable{
   private String ID;
   private String Name;
   private int allNumber;
   private int onLineNumber;
   /**
    * Not part of identity. It travels through the parcel as one byte.
    */
   private boolean isCheck;
    private String Accounts;

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        ID = in.readString();
        Name = in.readString();
        allNumber = in.readInt();
        onLineNumber = in.readInt();
        // The boolean travels as a byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        isCheck = in.readByte() != 0;
        Accounts = in.readString();
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    /**
     * Compares ID only, consistent with hashCode. For example, a bean with ID a and Name X equals
     * one with ID a and Name Y.
     */
    @Override
    public boolean equals(Object obj) {
        LocationBean locationBean= (LocationBean) obj;
        if (locationBean==null){
            return false;
        }
        return   ID.equals(locationBean.getID()) ;
    }

    /**
     * Derived from ID alone, so equal beans share a hash. Changing ID after using the bean as a
     * HashSet element or HashMap key leaves the entry in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return ID.hashCode();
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

    public void setName(String name) {
        Name = name;
    }

    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
    }

    public int getOnLineNumber() {
        return onLineNumber;
    }

    public void setOnLineNumber(int onLineNumber) {
        this.onLineNumber = onLineNumber;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getAccounts() {
        return Accounts;
    }

    public void setAccounts(String accounts) {
        Accounts = accounts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Name);
        dest.writeInt(allNumber);
        dest.writeInt(onLineNumber);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(Accounts);
    }
}
