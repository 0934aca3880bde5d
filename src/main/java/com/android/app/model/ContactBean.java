package com.android.app.model;

/**
 * 联系人（头像、性别：1 男 0 女 7 添加 8 删除）
 */
public class ContactBean {
    private String avatar = "";
    private int sex;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar == null ? "" : avatar; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
}
