/*
 * Wraps the writable MyDataBase connection for two tables. FrequentContacts is created here if
 * absent, is keyed by contact id, and holds a time used for ordering. StarContacts is read and
 * written here but not created here. For frequent contacts a caller checks isFrequentContactExist
 * and then calls updateFrequentContact or addFrequentContact, because an update on a missing id
 * changes nothing and an insert on an existing id hits the primary key.
 */
package com.android.app.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.app.db.MyDataBase;
import com.android.app.db.bean.FrequentContactsBean;
import com.android.app.db.bean.StarContactsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人 / 星标联系人 的数据库操作（MyDataBase）
 */
public class ContactsDao {
    private final SQLiteDatabase db;

    public ContactsDao(Context ctx) {
        db = MyDataBase.getInstance(ctx).getWritableDatabase();
        // Runs on every construction; "if not exists" makes the repeats no-ops.
        db.execSQL("create table if not exists FrequentContacts (contactsId text primary key, time integer)");
    }

    public boolean isFrequentContactExist(String contactsId) {
        // A null id throws on binding, since Android rejects null bind arguments; the cursor is
        // closed by try-with-resources.
        try (Cursor c = db.rawQuery("select 1 from FrequentContacts where contactsId=?", new String[]{contactsId})) {
            return c.moveToFirst();
        }
    }

    public void updateFrequentContact(String contactsId, long time) {
        ContentValues v = new ContentValues();
        v.put("time", time);
        db.update("FrequentContacts", v, "contactsId=?", new String[]{contactsId});
    }

    public void addFrequentContact(FrequentContactsBean bean) {
        ContentValues v = new ContentValues();
        v.put("contactsId", bean.getContactsId());
        v.put("time", bean.getTime());
        // insert reports a taken primary key by returning -1 instead of throwing, so a duplicate
        // id leaves the old row and its time unchanged.
        db.insert("FrequentContacts", null, v);
    }

    public List<FrequentContactsBean> getFrequentContactsList() {
        List<FrequentContactsBean> list = new ArrayList<>();
        // Newest first: times 100, 300 and 200 come back as 300, 200, 100.
        try (Cursor c = db.rawQuery("select contactsId,time from FrequentContacts order by time desc", null)) {
            while (c.moveToNext()) list.add(new FrequentContactsBean(c.getString(0), c.getLong(1)));
        }
        return list;
    }

    public List<StarContactsBean> getStarContactsList() {
        List<StarContactsBean> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("select contactId,memberId,name,pinyin,gender,avatar,mobile,email from StarContacts", null)) {
            while (c.moveToNext()) {
                StarContactsBean b = new StarContactsBean();
                // Column indexes 0 to 7 follow the order of the select list.
                b.contactId = c.getString(0);
                b.memberId = c.getString(1);
                b.name = c.getString(2);
                b.pinyin = c.getString(3);
                b.gender = c.getString(4);
                b.avatar = c.getString(5);
                b.mobile = c.getString(6);
                b.email = c.getString(7);
                list.add(b);
            }
        }
        return list;
    }

    public boolean addStarContact(StarContactsBean b) {
        ContentValues v = new ContentValues();
        v.put("contactId", b.contactId);
        v.put("memberId", b.memberId);
        v.put("name", b.name);
        v.put("pinyin", b.pinyin);
        v.put("gender", b.gender);
        v.put("avatar", b.avatar);
        v.put("mobile", b.mobile);
        v.put("email", b.email);
        // With CONFLICT_REPLACE, a row that clashes on a StarContacts key or unique constraint is
        // replaced; true means the insert did not return -1.
        return db.insertWithOnConflict("StarContacts", null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean deleteStarContact(String contactsId) {
        // True only when at least one row was removed.
        return db.delete("StarContacts", "contactId=?", new String[]{contactsId}) > 0;
    }

    public boolean isExistStarContact(String contactsId) {
        try (Cursor c = db.rawQuery("select 1 from StarContacts where contactId=?", new String[]{contactsId})) {
            return c.moveToFirst();
        }
    }
}
