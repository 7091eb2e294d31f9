/*
 * Carries a device list and its summary counts between Android components as a Parcelable. DevBean
 * holds the counts, user id, creation time, row count and a list of ListBean entries, and each
 * ListBean nests a GatewayBean and a DevTemplateBean. Parceling is recursive: DevBean writes its
 * list with writeTypedList, and ListBean writes its nested objects with writeParcelable. Each
 * reading constructor must consume fields in exactly the order its writeToParcel produced them.
 * Fields left out of writeToParcel, including the transient flags on ListBean, come back at their
 * defaults after a round trip.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DevBean implements Parcelable {
    private long id;
    private int AllCount;
    private int LowPowerCount;
    private int ApplyCount;
    private String UserId;
    private String CreateTime;
    private int Rows;


    /**
     * The field is named List, yet List<ListBean> in type positions still resolves to
     * java.util.List, because Java looks up type names and variable names separately.
     */
    private List<ListBean> List;


    /**
     * Leaves the ints at 0 and the strings and list at null; callers are expected to fill the
     * fields through the setters.
     */
    public DevBean() {

    }

    /**
     * Keeps the caller's list object rather than copying it, so later changes to that list show
     * through getList.
     */
    public DevBean(long id, int allCount, int lowPowerCount, int applyCount, String userId, String createTime, int rows, List<ListBean> list) {
        this.id = id;
        AllCount = allCount;
        LowPowerCount = lowPowerCount;
        ApplyCount = applyCount;
        UserId = userId;
        CreateTime = createTime;
        Rows = rows;
        List = list;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int allCount) {
        AllCount = allCount;
    }


    public int getLowPowerCount() {
        return LowPowerCount;
    }


    public void setLowPowerCount(int lowPowerCount) {
        LowPowerCount = lowPowerCount;
    }

    public int getApplyCount() {
        return ApplyCount;
    }

    public void setApplyCount(int applyCount) {
        ApplyCount = applyCount;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }


    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getRows() {
        return Rows;
    }

    public void setRows(int rows) {
        Rows = rows;
    }

    /**
     * Must mirror writeToParcel field for field. List is read before Rows here, just as it is
     * written before Rows; moving either one on only one side would make Rows pick up list bytes.
     */
    protected DevBean(Parcel in) {
        id = in.readLong();
        AllCount = in.readInt();
        LowPowerCount = in.readInt();
        ApplyCount = in.readInt();
        UserId = in.readString();
        CreateTime = in.readString();
        // createTypedArrayList returns null when a null list was written, so getList can return
        // null after unparceling.
        List = in.createTypedArrayList(ListBean.CREATOR);
        Rows = in.readInt();
    }


    /**
     * Android finds this public static field named CREATOR by reflection when it rebuilds a
     * DevBean from a parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<DevBean> CREATOR = new Creator<DevBean>() {
        @Override
        public DevBean createFromParcel(Parcel in) {
            return new DevBean(in);
        }

        @Override
        public DevBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the Creator contract
            // requires.
            return new DevBean[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(AllCount);
        dest.writeInt(LowPowerCount);
        dest.writeInt(ApplyCount);
        dest.writeString(UserId);
        dest.writeString(CreateTime);
        // writeTypedList stores the size followed by each element's own writeToParcel output, with
        // no class name. The reader must therefore use ListBean.CREATOR, and a null list is
        // recorded as size -1.
        dest.writeTypedList(this.List);
        dest.writeInt(Rows);

    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * One device entry. Its identity, equality and hash rest only on ID, and it carries UI flags
     * (isCheck, isFan, index) along with three transient ones.
     */
    public static class ListBean implements Parcelable {

        private String ID;
        private String Name;
        private String Number;
        private String BluetoothMac;
        private String CustomID;
        private Object Desc;
        private int OrderNo;
        private GatewayBean Gateway;
        private String Model;
        private int TableCardState;
        private String LocationID;
        private String LocationName;
        private String UpdateTime;

        private String Creator;
        private String BatteryLevel;
        private String Signal;
        private String FirmwareVersion;
        private DevTemplateBean CardStyle;

        /**
         * Transient and not written to the parcel, so it exists only on this in-memory instance
         * and reads false on any copy rebuilt from a parcel.
         */
        private transient boolean isComplete;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Unlike the transient flags below, isCheck, isFan and index are written to the parcel, so
         * they survive a round trip.
         */
        private boolean isCheck;
        private boolean isFan;
        private int index;
        /**
         * Like isComplete, status and isSuccess are not parceled; a rebuilt copy has status 0 and
         * isSuccess false.
         */
        private transient int status;
        private transient boolean isSuccess;

        public String getFirmwareVersion() {
            return FirmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            FirmwareVersion = firmwareVersion;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public void setComplete(boolean complete) {
            isComplete = complete;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public ListBean() {
        }


        // Two devices are equal when their IDs match
        @Override
        public boolean equals(Object obj) {
            ListBean other = (ListBean) obj;
            return this.ID.equals(other.getID());
        }

        @Override
        public int hashCode() {
            // Hashes the same ID that equals compares, so equal entries share a bucket. ID has to
            // be set before an entry goes into a hashed collection, and changing it through setID
            // afterwards leaves the entry under its old hash.
            return ID.hashCode();
        }

        /**
         * Mirrors writeToParcel in order. Desc and UpdateTime are not read, so they stay null on a
         * rebuilt entry.
         */
        protected ListBean(Parcel in) {
            ID = in.readString();
            Name = in.readString();
            Number = in.readString();
            BluetoothMac = in.readString();
            CustomID = in.readString();
            OrderNo = in.readInt();
            // writeParcelable records the class name, so reading it back needs a class loader that
            // can see GatewayBean; a null Gateway is written as null and read back as null.
            Gateway = in.readParcelable(GatewayBean.class.getClassLoader());
            Model = in.readString();
            TableCardState = in.readInt();
            LocationID = in.readString();
            LocationName = in.readString();
            Creator = in.readString();
            BatteryLevel = in.readString();
            Signal = in.readString();
            FirmwareVersion = in.readString();
            CardStyle = in.readParcelable(DevTemplateBean.class.getClassLoader());
            // Booleans travel as a single byte; any nonzero byte reads as true, matching the 1 or
            // 0 written by writeToParcel.
            isCheck = in.readByte() != 0;
            isFan = in.readByte() != 0;
            index = in.readInt();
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


        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isFan() {
            return isFan;
        }

        public void setFan(boolean fan) {
            isFan = fan;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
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

        public String getBluetoothMac() {
            return BluetoothMac;
        }

        public void setBluetoothMac(String BluetoothMac) {
            this.BluetoothMac = BluetoothMac;
        }

        public String getCustomID() {
            return CustomID;
        }

        public void setCustomID(String CustomID) {
            this.CustomID = CustomID;
        }

        public Object getDesc() {
            return Desc;
        }

        public void setDesc(Object Desc) {
            this.Desc = Desc;
        }

        public int getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(int OrderNo) {
            this.OrderNo = OrderNo;
        }

        public GatewayBean getGateway() {
            return Gateway;
        }

        public void setGateway(GatewayBean Gateway) {
            this.Gateway = Gateway;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public int getTableCardState() {
            return TableCardState;
        }

        public void setTableCardState(int TableCardState) {
            this.TableCardState = TableCardState;
        }

        public String getLocationID() {
            return LocationID;
        }

        public void setLocationID(String LocationID) {
            this.LocationID = LocationID;
        }

        public String getLocationName() {
            return LocationName;
        }

        public void setLocationName(String LocationName) {
            this.LocationName = LocationName;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String Creator) {
            this.Creator = Creator;
        }

        public String getBatteryLevel() {
            return BatteryLevel;
        }

        public void setBatteryLevel(String BatteryLevel) {
            this.BatteryLevel = BatteryLevel;
        }

        public String getSignal() {
            return Signal;
        }

        public void setSignal(String Signal) {
            this.Signal = Signal;
        }

        public DevTemplateBean getCardStyle() {
            return CardStyle;
        }

        public void setCardStyle(DevTemplateBean cardStyle) {
            CardStyle = cardStyle;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(Name);
            dest.writeString(Number);
            dest.writeString(BluetoothMac);
            dest.writeString(CustomID);
            dest.writeInt(OrderNo);
            dest.writeParcelable(Gateway, flags);
            dest.writeString(Model);
            dest.writeInt(TableCardState);
            dest.writeString(LocationID);
            dest.writeString(LocationName);
            dest.writeString(Creator);
            dest.writeString(BatteryLevel);
            dest.writeString(Signal);
            dest.writeString(FirmwareVersion);
            // CardStyle nests a whole DevTemplateBean, so its own writeToParcel runs here and its
            // field order becomes part of this entry's layout.
            dest.writeParcelable(CardStyle, flags);
            dest.writeByte((byte) (isCheck ? 1 : 0));
            dest.writeByte((byte) (isFan ? 1 : 0));
            dest.writeInt(index);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Gateway data nested in a device entry. Only the five string fields are parceled; Creator
         * and CoverageArea, typed as Object, come back null after a round trip.
         */
        public static class GatewayBean implements Parcelable {

            private String Name;
            private String Number;
            private String CreateTime;
            private String Desc;
            private Object Creator;
            private String ID;
            private Object CoverageArea;

            public GatewayBean() {
            }

            /**
             * Reads Name, Number, CreateTime, Desc and ID, the same five strings in the order
             * writeToParcel writes them.
             */
            protected GatewayBean(Parcel in) {
                Name = in.readString();
                Number = in.readString();
                CreateTime = in.readString();
                Desc = in.readString();
                ID = in.readString();
            }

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

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public Object getCreator() {
                return Creator;
            }

            public void setCreator(Object Creator) {
                this.Creator = Creator;
            }

            public Object getCoverageArea() {
                return CoverageArea;
            }

            public void setCoverageArea(Object CoverageArea) {
                this.CoverageArea = CoverageArea;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }


            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(Name);
                dest.writeString(Number);
                dest.writeString(CreateTime);
                dest.writeString(Desc);
                dest.writeString(ID);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
