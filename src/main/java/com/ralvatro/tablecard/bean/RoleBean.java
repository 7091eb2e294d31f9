/*
 * Describes a role with an ID, an integer Level, a Name, a Desc and an EmployeeCount, and can be
 * parcelled. writeToParcel and the Parcel constructor both follow the declaration order, and
 * CREATOR is how Android rebuilds an instance. It is a separate class from
 * LocationNewBean.RoleBean, which lacks EmployeeCount and parcels in another order, so imports
 * must name the intended one.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoleBean implements Parcelable {

    /**
     * ID : string
     * Level : 0
     * Name : s管理员
     * Desc : string
     * EmployeeCount : 0
     */

    private String ID;
    private int Level;
    private String Name;
    private String Desc;
    private int EmployeeCount;

    /**
     * This is the only declared constructor. The two int reads sit at the second and fifth
     * positions, so inserting a field means updating both this constructor and writeToParcel at
     * the same place.
     */
    protected RoleBean(Parcel in) {
        ID = in.readString();
        Level = in.readInt();
        Name = in.readString();
        Desc = in.readString();
        EmployeeCount = in.readInt();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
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

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getEmployeeCount() {
        return EmployeeCount;
    }

    public void setEmployeeCount(int EmployeeCount) {
        this.EmployeeCount = EmployeeCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeInt(Level);
        dest.writeString(Name);
        dest.writeString(Desc);
        dest.writeInt(EmployeeCount);
    }
}
