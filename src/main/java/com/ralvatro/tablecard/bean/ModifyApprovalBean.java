/*
 * Carries an approval request as plain properties for serialization: integer type and state codes,
 * an ID, a title, start and end times, a picture string, a use-scene ID and a file string. Field
 * names, including the lower-case file, are the keys a name-based mapper such as Gson binds to, so
 * renaming a field changes the key it reads and writes.
 */
package com.ralvatro.tablecard.bean;

public class ModifyApprovalBean {
    /**
     * ApprovalType : 1
     * ID : string
     * ApprovalState : 0
     * Title : string
     * StartTime : string
     * EndTime : 0
     * Picture : string
     * UseSceneId : string
     * file : string
     */
    private int ApprovalType;
    private String ID;
    private int ApprovalState;
    private String Title;
    private String StartTime;
    /**
     * Typed int, unlike the string StartTime; the sample above shows EndTime as 0. The two times
     * must therefore be produced and read separately.
     */
    private int EndTime;
    private String Picture;
    private String UseSceneId;
    private String file;

    public int getApprovalType() {
        return ApprovalType;
    }

    public void setApprovalType(int ApprovalType) {
        this.ApprovalType = ApprovalType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getApprovalState() {
        return ApprovalState;
    }

    public void setApprovalState(int ApprovalState) {
        this.ApprovalState = ApprovalState;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int EndTime) {
        this.EndTime = EndTime;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public String getUseSceneId() {
        return UseSceneId;
    }

    public void setUseSceneId(String UseSceneId) {
        this.UseSceneId = UseSceneId;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
