/*
 * Carries registration data: name, database name, admin name, account and password, creation and
 * expiry times, an expired flag, an ID and a short name. Every field binds by its exact Java name.
 * The lower-case shortName therefore maps to a key spelled shortName, while the others are
 * capitalized. It has no parcelling and only the implicit constructor.
 */
package com.ralvatro.tablecard.bean;

public class RegisterBean {

    /**
     * Name : string
     * DBName : string
     * AdminName : string
     * AdminAccount : string
     * AdminPassword : string
     * CreateTime : string
     * ExpireTime : string
     * IsExpire : true
     * ID : string
     */

    private String Name;
    private String DBName;
    private String AdminName;
    private String AdminAccount;
    private String AdminPassword;
    private String CreateTime;
    /**
     * Stored as a string, separate from the IsExpire flag. This class does not derive one from the
     * other.
     */
    private String ExpireTime;
    private String shortName;
    /**
     * The getter is isIsExpire and the setter setIsExpire, so bean-introspection tools see a
     * property named isExpire, while field-based binding uses the key IsExpire.
     */
    private boolean IsExpire;
    private String ID;
    /**
     * string GalleryVersion
     * */
    private String GalleryVersion;
    public String getShortName() {
        return shortName;
    }
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String AdminName) {
        this.AdminName = AdminName;
    }

    public String getAdminAccount() {
        return AdminAccount;
    }

    public void setAdminAccount(String AdminAccount) {
        this.AdminAccount = AdminAccount;
    }

    public String getAdminPassword() {
        return AdminPassword;
    }

    public void setAdminPassword(String AdminPassword) {
        this.AdminPassword = AdminPassword;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String ExpireTime) {
        this.ExpireTime = ExpireTime;
    }

    public boolean isIsExpire() {
        return IsExpire;
    }

    public void setIsExpire(boolean IsExpire) {
        this.IsExpire = IsExpire;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

}
