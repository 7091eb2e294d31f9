/*
 * Models a gateway record with descriptive strings, an integer state and a nested list of table
 * cards, and lets the whole tree pass through an Android Parcel. writeToParcel emits the fields in
 * a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order and recurses into TableCardsBean for the list. The public no-argument constructor leaves
 * every reference null and GatewayState 0, for deserializers and setters to fill.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GatewayBean implements Parcelable {
    private String ID;
    private String Name;
    private String Number;
    private String Desc;
    private String CoverageArea;
    private String CoverageAreaStr;
    private String Creator;
    private int GatewayState;
    private String CreateTime;
    /**
     * Parcelled as a typed list of TableCardsBean. A null list is written as a -1 length marker
     * and comes back as null, not as an empty list.
     */
    private List<TableCardsBean> TableCards;
    /**
     * Needed for code that builds an instance field by field, since the only other constructor
     * consumes a Parcel.
     */
    public GatewayBean(){

    }


    /**
     * Reads must follow exactly the order writeToParcel writes: ID, Name, Number, Desc,
     * CoverageArea, CoverageAreaStr, Creator, GatewayState, CreateTime, TableCards. Swapping two
     * string reads silently moves values between fields, and moving the int read shifts every
     * later read.
     */
    protected GatewayBean(Parcel in) {
        ID = in.readString();
        Name = in.readString();
        Number = in.readString();
        Desc = in.readString();
        CoverageArea = in.readString();
        CoverageAreaStr = in.readString();
        Creator = in.readString();
        GatewayState = in.readInt();
        CreateTime = in.readString();
        TableCards = in.createTypedArrayList(TableCardsBean.CREATOR);
    }

    /**
     * Android locates this static field by name when rebuilding instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<GatewayBean> CREATOR = new Creator<GatewayBean>() {
        @Override
        public GatewayBean createFromParcel(Parcel in) {
            return new GatewayBean(in);
        }

        @Override
        public GatewayBean[] newArray(int size) {
            return new GatewayBean[size];
        }
    };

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

    public String getCoverageArea() {
        return CoverageArea;
    }

    public void setCoverageArea(String CoverageArea) {
        this.CoverageArea = CoverageArea;
    }

    public String getCoverageAreaStr() {
        return CoverageAreaStr;
    }

    public void setCoverageAreaStr(String CoverageAreaStr) {
        this.CoverageAreaStr = CoverageAreaStr;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public int getGatewayState() {
        return GatewayState;
    }

    public void setGatewayState(int GatewayState) {
        this.GatewayState = GatewayState;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public List<TableCardsBean> getTableCards() {
        return TableCards;
    }

    public void setTableCards(List<TableCardsBean> TableCards) {
        this.TableCards = TableCards;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Name);
        dest.writeString(Number);
        dest.writeString(Desc);
        dest.writeString(CoverageArea);
        dest.writeString(CoverageAreaStr);
        dest.writeString(Creator);
        dest.writeInt(GatewayState);
        dest.writeString(CreateTime);
        // Each element is written by TableCardsBean.writeToParcel, which is why the reading side
        // needs TableCardsBean.CREATOR.
        dest.writeTypedList(TableCards);
    }
    /**
     * Minimal table-card entry nested in a gateway, with only ID, Name and Number, parcelled in
     * that order. Its only declared constructor takes a Parcel.
     */
    public static class TableCardsBean  implements Parcelable{
        /**
         * Reads ID, Name, Number in the same order writeToParcel below writes them, and must
         * change with it.
         */
        protected TableCardsBean(Parcel in) {
            ID = in.readString();
            Name = in.readString();
            Number = in.readString();
        }

        public static final Creator<TableCardsBean> CREATOR = new Creator<TableCardsBean>() {
            @Override
            public TableCardsBean createFromParcel(Parcel in) {
                return new TableCardsBean(in);
            }

            @Override
            public TableCardsBean[] newArray(int size) {
                return new TableCardsBean[size];
            }
        };

        /**
         * ID : string
         * Name : string
         * Number : string
         */
        private String ID;
        private String Name;
        private String Number;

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
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(Name);
            dest.writeString(Number);
        }
    }
}
