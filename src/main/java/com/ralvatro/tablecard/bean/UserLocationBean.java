package com.ralvatro.tablecard.bean;

import java.util.List;

/**
 * Request body that sets the locations of one account.
 */
public class UserLocationBean {

    private String Account;
    private List<String> LocationIds;

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public void setLocationIds(List<String> LocationIds) {
        this.LocationIds = LocationIds;
    }
}
