/*
 * Stores string name/value pairs in one SQLite table, with an optional in-memory cache in front of
 * it. create chooses the table name and creates the table, and insert and query build their
 * statements from that name, so create must run first on the same instance. Writes go to the
 * database and then to the cache, and reads try the cache before the database. A null value or the
 * literal string "null" means delete, and the list query writes that same string for names it does
 * not find.
 */
package com.weldenor.browser.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableWeb extends Table {
    private static final String CREATE_WEB1 = "CREATE TABLE if not exists ";
    private static final String CREATE_WEB2 = " (name text primary key NOT NULL UNIQUE, value text )";
    private static final String DROP_WEB = "DROP TABLE IF EXISTS ";
    private static final String INSERT_WEB1 = "REPLACE into ";
    private static final String INSERT_WEB2 = " (name, value) values(?,?)";
    private static final String QUERY_WEB1 = "SELECT value from ";
    private static final String QUERY_WEB2 = " where name=?";
    private static final String DELETE_WEB1 = "DELETE from ";
    private static final String DELETE_WEB2 = " where name=?";
    public static final String TABLE_NAME_DEFAULT = "tb_default";
    /**
     * Set only by create and read by every statement below, so it decides which table all reads
     * and writes touch.
     */
    private String TABLE_NAME;
    /**
     * Stays null until makeCache runs. Each cache use below checks for null, so without it every
     * read goes to the database.
     */
    private LinkedHashMap<String, String> linkedHashMap=null;
    public TableWeb(SQLiteOpenHelper mSQLiteOpenHelper) {
        super(mSQLiteOpenHelper);
    }

    @Override
    public void create(SQLiteDatabase db, String table_name) {
        if (table_name != null) {
            TABLE_NAME = table_name;
        } else {
            TABLE_NAME = TABLE_NAME_DEFAULT;
        }
        db.execSQL(CREATE_WEB1 + TABLE_NAME + CREATE_WEB2);

    }



    /**
     * Access-ordered map (third constructor argument true) that evicts once a put pushes size past
     * 15. For example, the 16th distinct name drops whichever name was least recently read or
     * written. The capacity of 10 only sizes the initial table and does not limit entries.
     */
    private void makeCache(){
        linkedHashMap =new LinkedHashMap<String, String>(10, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > 15 ;
            }
        };
    }

    @Override
    public void drop(SQLiteDatabase db) {
        //不删除表
    }

    /**
     * Name/value pair used by the batch insert and query. query(List) writes the found value, or
     * the string "null", back into value.
     */
    public static class Data {
        private String name;
        private String value;

        public Data() {
        }

        public Data(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * REPLACE relies on name being the primary key: a row with the same name is replaced,
     * otherwise one is added. A null or "null" value takes the delete branch instead, so
     * insert("k", "null") removes k from both table and cache.
     */
    public void insert(String name, String value) {
        SQLiteDatabase mSQLiteDatabase = mSQLiteOpenHelper.getWritableDatabase();
        if (mSQLiteDatabase != null) {
            if (name != null && value != null && !value.equals("null")) {
                mSQLiteDatabase.execSQL(INSERT_WEB1 + TABLE_NAME + INSERT_WEB2, new String[]{name, value});
                if(linkedHashMap!=null){
                    linkedHashMap.put(name,value);
                }
            } else {
                mSQLiteDatabase.execSQL(DELETE_WEB1 + TABLE_NAME + DELETE_WEB2, new String[]{name});
                if(linkedHashMap!=null){
                    linkedHashMap.remove(name);
                }
            }
        }
    }

    /**
     * Runs every item in one transaction. Each statement is compiled at most once, when the first
     * item that needs it appears, and is then rebound for each later item.
     */
    public void insert(List<Data> mList) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        SQLiteDatabase mSQLiteDatabase = mSQLiteOpenHelper.getWritableDatabase();
        if (mSQLiteDatabase != null) {
            SQLiteStatement sql_insert = null;
            SQLiteStatement sql_delete = null;
            mSQLiteDatabase.beginTransaction();
            try {
            for (Data data : mList) {
                // Null items are skipped; a null name would make bindString throw, which rolls
                // the batch back.
                if (data != null) {
                    if (data.value != null && !data.value.equals("null")) {
                        if (sql_insert == null) {
                            sql_insert = mSQLiteDatabase.compileStatement(INSERT_WEB1 + TABLE_NAME + INSERT_WEB2);
                        }
                        sql_insert.bindString(1, data.name);
                        sql_insert.bindString(2, data.value);
                        sql_insert.executeInsert();
                        if(linkedHashMap!=null){
                            linkedHashMap.put(data.name,data.value);
                        }
                    } else {
                        if (sql_delete == null) {
                            sql_delete = mSQLiteDatabase.compileStatement(DELETE_WEB1 + TABLE_NAME + DELETE_WEB2);
                        }
                        sql_delete.bindString(1, data.name);
                        sql_delete.execute();
                        if(linkedHashMap!=null){
                            linkedHashMap.remove(data.name);
                        }
                    }
                }
            }
            // An exception before this point skips setTransactionSuccessful, so the batch rolls back.
            mSQLiteDatabase.setTransactionSuccessful();
            } finally {
                mSQLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Tries the cache first, then reads the first column of the first matching row, or returns
     * null when there is none. Values read from the database are not put into the cache; only
     * insert fills it.
     */
    public String query(String name) {
        if(name==null) {
            return null;
        }
        if(linkedHashMap!=null) {
            String value=linkedHashMap.get(name);
            if(value!=null){
                return value;
            }
        }
        SQLiteDatabase mSQLiteDatabase = mSQLiteOpenHelper.getReadableDatabase();
        if (mSQLiteDatabase != null) {
            Cursor cursor = mSQLiteDatabase.rawQuery(QUERY_WEB1 + TABLE_NAME + QUERY_WEB2, new String[]{name});
            if (cursor != null) {
                String result = null;
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
                cursor.close();
                return result;
            }
        }
        return null;
    }

    /**
     * Fills each item's value in place and returns the same list, or returns null for a null or
     * empty list. All reads share one transaction. Any exception is printed and swallowed, so
     * items after the failing one keep their old value.
     */
    public List<Data> query(List<Data> mList)  {
        if (mList == null || mList.isEmpty()) {
            return null;
        }
        SQLiteDatabase mSQLiteDatabase = mSQLiteOpenHelper.getReadableDatabase();
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.beginTransaction();
            try {
                for (Data data : mList) {
                    if(linkedHashMap!=null){
                        String value=linkedHashMap.get(data.name);
                        if(value!=null){
                            data.value=value;
                            continue;
                        }
                    }
                    Cursor cursor = mSQLiteDatabase.rawQuery(QUERY_WEB1 + TABLE_NAME + QUERY_WEB2, new String[]{data.name});
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String result = cursor.getString(0);
                            data.value = result;
                        } else {
                            // Absent names get the string "null", the same marker insert treats as
                            // delete. Passing this list back to insert(List) therefore deletes
                            // those names rather than storing the text.
                            data.value = "null";
                        }
                        cursor.close();
                    }
                }
                mSQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mSQLiteDatabase.endTransaction();
            }
        }
        return mList;
    }
}
