/*
 * Carries the current and the new password together. The constructor takes them in that order,
 * current first, and the setters can replace either one later.
 */
package com.ralvatro.tablecard.bean;

public class ModifyPwdBean {

    private String Password;
    private String NewPassword;

    public ModifyPwdBean(String password, String newPassword) {
        Password = password;
        NewPassword = newPassword;
    }


    public String getPassword() {
        return Password;
    }

    public void setPassword(String account) {
        this.Password = account;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String password) {
        this.NewPassword = password;
    }

}
