/*
 * Holds one Token string with a plain getter and setter.
 */
package com.ralvatro.tablecard.bean;

public class LoginBean {
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
