/*
 * Stand-in for XUpdate 2.0-2.1's UpdateEntity (com.xuexiang.xupdate.entity.UpdateEntity), which no registry serves.
 * The new version as the update url's JSON gives it (the keys bean/VersionBean reads from the same url).
 */
package com.xuexiang.xupdate.entity;

import com.google.gson.annotations.SerializedName;

public class UpdateEntity {
    /** 0 no update, 1 optional, 2 forced. */
    @SerializedName("UpdateStatus")
    private int updateStatus;
    @SerializedName("VersionCode")
    private int versionCode;
    @SerializedName("VersionName")
    private String versionName;
    @SerializedName("ModifyContent")
    private String updateContent;
    @SerializedName("DownloadUrl")
    private String downloadUrl;

    public boolean isForce() {
        return updateStatus == 2;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
