/*
 * Read-only pair of a contact id and a time value, the row shape that ContactsDao reads from and
 * writes to the FrequentContacts table.
 */
package com.android.app.db.bean;

/**
 * 常用联系人
 */
public class FrequentContactsBean {
    private String contactsId;
    private long time;

    public FrequentContactsBean(String contactsId, long time) {
        this.contactsId = contactsId;
        this.time = time;
    }

    public String getContactsId() { return contactsId; }
    public long getTime() { return time; }
}
