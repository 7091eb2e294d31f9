package com.ralvatro.tablecard.bean;

import java.util.List;

/**
 * Request body for collecting data. A null LocationIds is left out of the JSON.
 */
public class SyncBean {

    private List<String> LocationIds;

    public void setLocationIds(List<String> LocationIds) {
        this.LocationIds = LocationIds;
    }
}
