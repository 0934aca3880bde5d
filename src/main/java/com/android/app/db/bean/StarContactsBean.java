/*
 * Mutable holder whose public fields ContactsDao fills, one per StarContacts column.
 */
package com.android.app.db.bean;

/**
 * 星标联系人（MyDataBase.StarContacts 表的一行）
 */
public class StarContactsBean {
    public String contactId, memberId, name, pinyin, gender, avatar, mobile, email;

    public StarContactsBean() {
    }
}
