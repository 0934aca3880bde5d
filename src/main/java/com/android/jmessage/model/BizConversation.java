package com.android.jmessage.model;

/**
 * 业务号会话
 */
public class BizConversation {
    private String icon = "";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }
}
