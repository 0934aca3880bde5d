/*
 * A plain mutable holder for one contact search result. It has a no-argument constructor and a
 * getter and setter for every field, so it can be filled field by field.
 */
package com.android.app.model;

/**
 * 通讯录搜索结果（CONTACT_SEARCH 返回的 data 项）
 */
public class SearchContacts {
    private String id;
    private String memberId;
    private String imageUrl;
    private String name;
    private String mobile;
    /**
     * Kept as an int exactly as received; no meaning is given to its values here.
     */
    private int isIm;

    public SearchContacts() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public int getIsIm() { return isIm; }
    public void setIsIm(int isIm) { this.isIm = isIm; }
}
