package com.android.app.model;

/**
 * 联系人（头像、性别：1 男 0 女 7 添加 8 删除）
 */
public class ContactBean {
    /**
     * Both fields are final constants, so the getters always return "" and 0.
     */
    private final String avatar = "";
    private final int sex = 0;

    public String getAvatar() { return avatar; }
    public int getSex() { return sex; }
}
