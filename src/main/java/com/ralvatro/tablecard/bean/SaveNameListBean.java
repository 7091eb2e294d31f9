package com.ralvatro.tablecard.bean;

import java.util.List;

/**
 * Request body that saves a scene: {"ApplyRecord":{...},"StyleRecord":[...]}. The record is a
 * name list entry and each style is the card style of one device.
 */
public class SaveNameListBean {

    private ApplyRecordBean ApplyRecord;
    private List<DevTemplateBean> StyleRecord;

    public void setApplyRecord(ApplyRecordBean ApplyRecord) {
        this.ApplyRecord = ApplyRecord;
    }

    public void setStyleRecord(List<DevTemplateBean> StyleRecord) {
        this.StyleRecord = StyleRecord;
    }

    /**
     * A name list entry under the name the save request uses.
     */
    public static class ApplyRecordBean extends NameListBean.ListBean {
    }
}
