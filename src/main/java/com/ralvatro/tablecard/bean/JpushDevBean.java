package com.ralvatro.tablecard.bean;

import android.text.TextUtils;

/**
 * One per-card result of a scene projection, parsed from a push message. Its first 16
 * characters name the card (oid); "失败" or "超时" in it marks a failure. Two results are the same
 * when their Content matches, so a repeated push is counted once.
 */
public class JpushDevBean {

    private String Content;
    /**
     * oid and isSuccess are worked out on the phone and are not part of the push.
     */
    private transient String oid;
    private transient boolean isSuccess;

    public String getContent() {
        return Content;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JpushDevBean)) {
            return false;
        }
        return TextUtils.equals(Content, ((JpushDevBean) obj).getContent());
    }

    @Override
    public int hashCode() {
        return Content == null ? 0 : Content.hashCode();
    }
}
