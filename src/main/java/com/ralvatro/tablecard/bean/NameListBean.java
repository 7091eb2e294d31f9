/*
 * Models one page of name-list results: a row total, a page index and size, and a list of ListBean
 * entries. Only the entries are Parcelable. Each ListBean carries name-list metadata, counts,
 * template settings as DevTemplateBean items, a state code, a shared flag and a type. The entry's
 * Parcel constructor and writeToParcel share one field order that differs from the field
 * declarations. The page object itself cannot be parcelled, so a caller passes individual entries
 * or lists of them.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NameListBean {
    /**
     * Rows : 2
     * PageIndex : 0
     * PageSize : 10
     * List : [{"ID":"string","NameListName":"string","NameListType":1,"Account":"string","LocationName":"string","LocationID":"string","Numbers":"string","AllCount":0,"SuccessCount":0,"FailCount":0,"CreateTime":"string","TemplateSettings":[{"ID":"string","TemplateID":"string","TemplateName":"string","SettingValue":"string","SettingText":"string","CreateTime":"string","State":1}],"State":1,"Creater":"sting"}]
     */

    private int Rows;
    private int PageIndex;
    private int PageSize;
    /**
     * A field named List does not clash with java.util.List, because Java keeps type names and
     * field names in separate namespaces. The declared type still resolves to the interface.
     */
    private List<ListBean> List;

    public int getRows() {
        return Rows;
    }

    public void setRows(int Rows) {
        this.Rows = Rows;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Parcelable entry with a public no-argument constructor for deserializers and setters, and a
     * protected Parcel constructor for CREATOR.
     */
    public static class ListBean implements Parcelable {

        public ListBean() {
        }

        /**
         * Read order is ID, NameListName, NameListType, Account, LocationName, LocationID,
         * Numbers, AllCount, SuccessCount, FailCount, CreateTime, TemplateSettings, State,
         * isShared, type, Creater. Any change must be mirrored in writeToParcel, or every later
         * field reads the wrong bytes.
         */
        protected ListBean(Parcel in) {
            ID = in.readString();
            NameListName = in.readString();
            NameListType = in.readInt();
            Account = in.readString();
            LocationName = in.readString();
            LocationID = in.readString();
            Numbers = in.readString();
            AllCount = in.readInt();
            SuccessCount = in.readInt();
            FailCount = in.readInt();
            CreateTime = in.readString();
            // Rebuilds each element with DevTemplateBean.CREATOR. A list written as null comes
            // back null rather than empty.
            TemplateSettings = in.createTypedArrayList(DevTemplateBean.CREATOR);
            State = in.readInt();
            // isShared and type also go through the parcel, so values set on the client survive
            // when the entry is handed to another component.
            isShared = in.readByte() != 0;
            type = in.readInt();
            Creater = in.readString();
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isShared() {
            return isShared;
        }

        public void setShared(boolean shared) {
            isShared = shared;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        /**
         * ID : string
         * NameListName : string
         * NameListType : 1
         * Account : string
         * LocationName : string
         * LocationID : string
         * Numbers : string
         * AllCount : 0
         * SuccessCount : 0
         * FailCount : 0
         * CreateTime : string
         * TemplateSettings : [{"ID":"string","TemplateID":"string","TemplateName":"string","SettingValue":"string","SettingText":"string","CreateTime":"string","State":1}]
         * State : 1
         * Creater : sting
         */

        private String ID;
        private String NameListName;
        private int NameListType;
        private String Account;
        private String LocationName;
        private String LocationID;
        /**
         * Nothing in this class computes AllCount from Numbers or checks that SuccessCount plus
         * FailCount equals AllCount. All of them are stored exactly as given.
         */
        private String Numbers;
        private int AllCount;
        private int SuccessCount;
        private int FailCount;
        private String CreateTime;
        private int State;
        private String Creater;
        /**
         * Field-based binding by name would use the key isShared. The accessors are isShared and
         * setShared, so bean-introspection tools see a property named shared.
         */
        private boolean isShared;
        // 自定义的属性
        private int type;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNameListName() {
            return NameListName;
        }

        public void setNameListName(String NameListName) {
            this.NameListName = NameListName;
        }

        public int getNameListType() {
            return NameListType;
        }

        public void setNameListType(int NameListType) {
            this.NameListType = NameListType;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public String getLocationName() {
            return LocationName;
        }

        public void setLocationName(String LocationName) {
            this.LocationName = LocationName;
        }

        public String getLocationID() {
            return LocationID;
        }

        public void setLocationID(String LocationID) {
            this.LocationID = LocationID;
        }

        public String getNumbers() {
            return Numbers;
        }

        public void setNumbers(String Numbers) {
            this.Numbers = Numbers;
        }

        public int getAllCount() {
            return AllCount;
        }

        public void setAllCount(int AllCount) {
            this.AllCount = AllCount;
        }

        public int getSuccessCount() {
            return SuccessCount;
        }

        public void setSuccessCount(int SuccessCount) {
            this.SuccessCount = SuccessCount;
        }

        public int getFailCount() {
            return FailCount;
        }

        public void setFailCount(int FailCount) {
            this.FailCount = FailCount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        /**
         * Declared after the accessors above but parcelled between CreateTime and State. Where a
         * field sits in the source does not affect the parcel order.
         */
        private List<DevTemplateBean> TemplateSettings;

        public List<DevTemplateBean> getTemplateSettings() {
            return TemplateSettings;
        }

        public void setTemplateSettings(List<DevTemplateBean> TemplateSettings) {
            this.TemplateSettings = TemplateSettings;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getCreater() {
            return Creater;
        }

        public void setCreater(String Creater) {
            this.Creater = Creater;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(NameListName);
            dest.writeInt(NameListType);
            dest.writeString(Account);
            dest.writeString(LocationName);
            dest.writeString(LocationID);
            dest.writeString(Numbers);
            dest.writeInt(AllCount);
            dest.writeInt(SuccessCount);
            dest.writeInt(FailCount);
            dest.writeString(CreateTime);
            // Writes a length, then each DevTemplateBean through its own writeToParcel. A null
            // list writes a -1 length.
            dest.writeTypedList(TemplateSettings);
            dest.writeInt(State);
            dest.writeByte((byte) (isShared ? 1 : 0));
            // Written as an int even though type is not among the sample keys above, so the reader
            // must consume it before Creater.
            dest.writeInt(type);
            dest.writeString(Creater);
        }
    }
}
