package com.ralvatro.tablecard.bean;

/**
 * Result of creating an SMS code. Its ID is sent back with the code to check it.
 */
public class SmsCodeBean {

    private String ID;

    public String getID() {
        return ID;
    }
}
