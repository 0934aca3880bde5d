/*
 * Keeps the current meeting user id in one process-wide holder.
 */
package com.android.meeting.utils;

/**
 * 会议用户uid
 */
public class UidUtil {
    private static UidUtil uidUtil;
    /**
     * Null until setUid is called; each call replaces the previous id.
     */
    private String uid;

    public static synchronized UidUtil getInstance() {
        if (uidUtil == null) {
            uidUtil = new UidUtil();
        }
        return uidUtil;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
