package com.ralvatro.tablecard.bean;

/**
 * The logged-in user as the backend describes it. WorkNumber "无" marks a personal account and
 * "001" the super admin. Enterprise is the company record, the same shape as RegisterBean.
 */
public class UserInfo {

    private String Account;
    private String Name;
    private String RoleName;
    private String EnterpriseName;
    private String ShortName;
    private String WorkNumber;
    private RegisterBean Enterprise;

    public String getAccount() {
        return Account;
    }

    public String getName() {
        return Name;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public String getShortName() {
        return ShortName;
    }

    public String getWorkNumber() {
        return WorkNumber;
    }

    public RegisterBean getEnterprise() {
        return Enterprise;
    }
}
