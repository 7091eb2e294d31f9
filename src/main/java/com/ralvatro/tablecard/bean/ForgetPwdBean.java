/*
 * Plain two-string holder that pairs an account with a password.
 */
package com.ralvatro.tablecard.bean;

public class ForgetPwdBean {

    private String Account;
    private String Password;

    /**
     * The only constructor, so every instance starts with both values supplied.
     */
    public ForgetPwdBean(String account, String password) {
        Account = account;
        Password = password;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }
}
