/*
 * Represents a location bound from JSON by Gson, with keys mapped through SerializedName onto
 * lower-camel fields, plus a nested role and total and online counts. It implements Parcelable so
 * it can be passed between components. writeToParcel and the Parcel constructor, reached via
 * CREATOR, share one field order. The nested RoleBean parcels itself and is written with its class
 * name, so readParcelable can resolve its CREATOR.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocationNewBean implements Parcelable {

    /**
     * ID : string
     * Name : string
     * IsLocation : true
     * Role : {"Name":"string","Level":0,"Desc":"string","ID":"string"}
     * Accounts : string
     * AllNumber : 1
     * OnlineNumber : 1
     */

    @SerializedName("ID")
    private String iD;
    @SerializedName("Name")
    private String name;
    /**
     * Gson reads the JSON key IsLocation into this field. The accessors are isIsLocation and
     * setIsLocation, so the JSON name and the Java property name differ.
     */
    @SerializedName("IsLocation")
    private boolean isLocation;
    /**
     * Nested object. A missing or null Role key leaves this null, and a null role is then
     * parcelled as a null marker and read back as null.
     */
    @SerializedName("Role")
    private RoleBean role;
    @SerializedName("Accounts")
    private String accounts;
    @SerializedName("AllNumber")
    private int allNumber;
    /**
     * The key is spelled OnlineNumber, while LocationBean uses an onLineNumber field. The
     * SerializedName value, not the field name, decides the JSON key here, so renaming the field
     * is safe but changing the annotation is not.
     */
    @SerializedName("OnlineNumber")
    private int onlineNumber;

    /**
     * Parcel layout is ID, Name, isLocation as a byte, AllNumber, OnlineNumber, Accounts, Role.
     * This differs from the declaration order, and the reads must follow writeToParcel, not the
     * declarations.
     */
    protected LocationNewBean(Parcel in) {
        iD = in.readString();
        name = in.readString();
        isLocation = in.readByte() != 0;
        allNumber = in.readInt();
        onlineNumber = in.readInt();
        accounts = in.readString();
        // readParcelable reads the class name that writeParcelable wrote and resolves it with
        // RoleBean's class loader before calling RoleBean.CREATOR. It must be the last read
        // because it was the last write.
        role = in.readParcelable(RoleBean.class.getClassLoader());
    }

    public static final Creator<LocationNewBean> CREATOR = new Creator<LocationNewBean>() {
        @Override
        public LocationNewBean createFromParcel(Parcel in) {
            return new LocationNewBean(in);
        }

        @Override
        public LocationNewBean[] newArray(int size) {
            return new LocationNewBean[size];
        }
    };

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsLocation() {
        return isLocation;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public RoleBean getRole() {
        return role;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iD);
        dest.writeString(name);
        dest.writeByte((byte) (isLocation ? 1 : 0));
        dest.writeInt(allNumber);
        dest.writeInt(onlineNumber);
        dest.writeString(accounts);
        // Writes the role's class name followed by its fields, so the reader can use
        // readParcelable. A null role is written as a null marker.
        dest.writeParcelable(role, flags);
    }

    /**
     * Role as embedded in a location response, with Name, Level, Desc and ID. It differs from the
     * top-level RoleBean in this package, which also has EmployeeCount and parcels in another
     * order. Neither can be read from the other's parcel data.
     */
    public static class RoleBean implements Parcelable {
        /**
         * Reads name, level, desc, iD in the same order writeToParcel writes them.
         */
        protected RoleBean(Parcel in) {
            name = in.readString();
            level = in.readInt();
            desc = in.readString();
            iD = in.readString();
        }

        public static final Creator<RoleBean> CREATOR = new Creator<RoleBean>() {
            @Override
            public RoleBean createFromParcel(Parcel in) {
                return new RoleBean(in);
            }

            @Override
            public RoleBean[] newArray(int size) {
                return new RoleBean[size];
            }
        };

        /**
         * Name : string
         * Level : 0
         * Desc : string
         * ID : string
         */

        @SerializedName("Name")
        private String name;
        @SerializedName("Level")
        private int level;
        @SerializedName("Desc")
        private String desc;
        @SerializedName("ID")
        private String iD;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(level);
            dest.writeString(desc);
            dest.writeString(iD);
        }
    }
}
