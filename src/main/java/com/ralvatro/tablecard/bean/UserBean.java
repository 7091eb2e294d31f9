package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An employee as listed by the backend: a CreateUserBean plus the locations the employee
 * manages. Only ID, Name, Account, Password, WorkNumber, Role and Locations cross a parcel.
 */
public class UserBean extends CreateUserBean implements Parcelable {

    private List<LocationBean> Locations;

    public UserBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserBean(Parcel in) {
        setID(in.readString());
        setName(in.readString());
        setAccount(in.readString());
        setPassword(in.readString());
        setWorkNumber(in.readString());
        setRole(in.readParcelable(RoleBean.class.getClassLoader()));
        Locations = in.createTypedArrayList(LocationBean.CREATOR);
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public List<LocationBean> getLocations() {
        return Locations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getID());
        dest.writeString(getName());
        dest.writeString(getAccount());
        dest.writeString(getPassword());
        dest.writeString(getWorkNumber());
        dest.writeParcelable(getRole(), flags);
        dest.writeTypedList(Locations);
    }
}
