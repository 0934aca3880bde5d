/*
 * Exposes a fixed icon value that is an empty string.
 */
package com.android.jmessage.model;

/**
 * 业务号会话
 */
public class BizConversation {
    private final String icon = "";

    public String getIcon() {
        return icon;
    }
}
