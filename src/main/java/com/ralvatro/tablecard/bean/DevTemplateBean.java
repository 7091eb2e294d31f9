/*
 * Holds a card template as a Parcelable: ids, a name, a Same flag, two parallel groups (Atemplate
 * with Atxt1 to Atxt3, and Btemplate with Btxt1 to Btxt3), a nested TableCardBean, an account and
 * an int State. writeToParcel and the Parcel constructor share one fixed field order, and the
 * nested TxtBean and TableCardBean objects go through writeParcelable and readParcelable. userId
 * and isCheck are not parceled, and neither are Signal and BatteryLevel inside TableCardBean, so
 * all four reset after a round trip. Some fields have two accessor pairs that share the same
 * storage.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DevTemplateBean implements Parcelable {

    private long id;
    private String userId;
    private String ID;
    private String Name;
    private boolean Same;
    private String CreateTime;
    private int Atemplate;
    private TxtBean Atxt1;
    private TxtBean Atxt2;
    private TxtBean Atxt3;
    private int Btemplate;
    private TxtBean Btxt1;
    private TxtBean Btxt2;
    private TxtBean Btxt3;
    private TableCardBean TableCard;
    private boolean isCheck;
    private String Account;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * Defaults to 0 for instances made with the no-argument constructor; the full constructor
     * overwrites it.
     */
    private int State=0;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public DevTemplateBean() {
    }

    /**
     * Sets all seventeen fields, including userId and isCheck, which parceling later drops. The
     * arguments must be passed in this positional order because several share the type TxtBean or
     * String.
     */
    public DevTemplateBean(long id, String userId, String ID, String name, boolean same, String createTime, int atemplate, TxtBean atxt1, TxtBean atxt2, TxtBean atxt3, int btemplate, TxtBean btxt1, TxtBean btxt2, TxtBean btxt3, DevTemplateBean.TableCardBean tableCard, boolean isCheck, String account,int state) {
        this.id = id;
        this.userId = userId;
        this.ID = ID;
        Name = name;
        Same = same;
        CreateTime = createTime;
        Atemplate = atemplate;
        Atxt1 = atxt1;
        Atxt2 = atxt2;
        Atxt3 = atxt3;
        Btemplate = btemplate;
        Btxt1 = btxt1;
        Btxt2 = btxt2;
        Btxt3 = btxt3;
        TableCard = tableCard;
        this.isCheck=isCheck;
        Account=account;
        State=state;

    }

    /**
     * Replays writeToParcel in order. userId and isCheck are never read, so a rebuilt template has
     * userId null and isCheck false.
     */
    protected DevTemplateBean(Parcel in) {
        id = in.readLong();
        ID = in.readString();
        Name = in.readString();
        Same = in.readByte() != 0;
        CreateTime = in.readString();
        Atemplate = in.readInt();
        // Each TxtBean slot is rebuilt through that class's loader; a slot written as null reads
        // back as null.
        Atxt1 = in.readParcelable(TxtBean.class.getClassLoader());
        Atxt2 = in.readParcelable(TxtBean.class.getClassLoader());
        Atxt3 = in.readParcelable(TxtBean.class.getClassLoader());
        Btemplate = in.readInt();
        Btxt1 = in.readParcelable(TxtBean.class.getClassLoader());
        Btxt2 = in.readParcelable(TxtBean.class.getClassLoader());
        Btxt3 = in.readParcelable(TxtBean.class.getClassLoader());

        // TableCardBean restores only ID, Number, Model and Name, so Signal and BatteryLevel on
        // the nested card are null here.
        TableCard = in.readParcelable(TableCardBean.class.getClassLoader());
        Account = in.readString();
        State = in.readInt();
    }

    public static final Creator<DevTemplateBean> CREATOR = new Creator<DevTemplateBean>() {
        @Override
        public DevTemplateBean createFromParcel(Parcel in) {
            return new DevTemplateBean(in);
        }

        @Override
        public DevTemplateBean[] newArray(int size) {
            return new DevTemplateBean[size];
        }
    };

    public TableCardBean getTableCard() {
        return TableCard;
    }

    public void setTableCard(TableCardBean tableCard) {
        TableCard = tableCard;
    }

    public TxtBean getAtxt1() {
        return Atxt1;
    }

    public void setAtxt1(TxtBean atxt1) {
        Atxt1 = atxt1;
    }

    public TxtBean getAtxt2() {
        return Atxt2;
    }

    public void setAtxt2(TxtBean atxt2) {
        Atxt2 = atxt2;
    }

    public TxtBean getAtxt3() {
        return Atxt3;
    }

    public void setAtxt3(TxtBean atxt3) {
        Atxt3 = atxt3;
    }

    public int getBtemplate() {
        return Btemplate;
    }

    public void setBtemplate(int btemplate) {
        Btemplate = btemplate;
    }

    public TxtBean getBtxt1() {
        return Btxt1;
    }

    public void setBtxt1(TxtBean btxt1) {
        Btxt1 = btxt1;
    }

    public TxtBean getBtxt2() {
        return Btxt2;
    }

    public void setBtxt2(TxtBean btxt2) {
        Btxt2 = btxt2;
    }

    public TxtBean getBtxt3() {
        return Btxt3;
    }

    public void setBtxt3(TxtBean btxt3) {
        Btxt3 = btxt3;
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

    public boolean isSame() {
        return Same;
    }

    public void setSame(boolean Same) {
        this.Same = Same;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getAtemplate() {
        return Atemplate;
    }

    public void setAtemplate(int atemplate) {
        Atemplate = atemplate;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(id);
        dest.writeString(ID);
        dest.writeString(Name);
        dest.writeByte((byte) (Same ? 1 : 0));
        dest.writeString(CreateTime);
        dest.writeInt(Atemplate);
        dest.writeParcelable(Atxt1, flags);
        dest.writeParcelable(Atxt2, flags);
        dest.writeParcelable(Atxt3, flags);
        dest.writeInt(Btemplate);
        dest.writeParcelable(Btxt1, flags);
        dest.writeParcelable(Btxt2, flags);
        dest.writeParcelable(Btxt3, flags);
        dest.writeParcelable(TableCard, flags);
        dest.writeString(Account);
        dest.writeInt(State);
    }

    /**
     * Boxes the primitive id, so the result is never null; an unset id reads as 0.
     */
    public Long getId() {
        return id;
    }

    /**
     * Unboxing a null argument throws NullPointerException. A primitive long argument selects the
     * setId(long) overload, while a Long object selects this one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads the same field as isSame.
     */
    public boolean getSame() {
        return Same;
    }

    /**
     * Reads the same field as isCheck(), and setIsCheck writes the same field as setCheck.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Card details nested in a template. Only ID, Number, Model and Name are parceled, in that
     * order; Signal and BatteryLevel exist only on the in-memory instance.
     */
    public static class TableCardBean implements Parcelable {

        private String ID;
        private String Number;
        private String Signal;
        private String BatteryLevel;
        private String Model;
        private String Name;

        public TableCardBean() {

        }

        /**
         * Reads Model before Name to match writeToParcel, which differs from the order the fields
         * are declared in.
         */
        protected TableCardBean(Parcel in) {
            ID = in.readString();
            Number = in.readString();
            Model = in.readString();
            Name = in.readString();
        }

        public static final Creator<TableCardBean> CREATOR = new Creator<TableCardBean>() {
            @Override
            public TableCardBean createFromParcel(Parcel in) {
                return new TableCardBean(in);
            }

            @Override
            public TableCardBean[] newArray(int size) {
                return new TableCardBean[size];
            }
        };

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public String getSignal() {
            return Signal;
        }

        public void setSignal(String Signal) {
            this.Signal = Signal;
        }

        public String getBatteryLevel() {
            return BatteryLevel;
        }

        public void setBatteryLevel(String BatteryLevel) {
            this.BatteryLevel = BatteryLevel;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(Number);
            dest.writeString(Model);
            dest.writeString(Name);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
