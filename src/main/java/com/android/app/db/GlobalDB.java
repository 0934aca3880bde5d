package com.android.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.app.manager.CorpManager;
import com.android.app.manager.UserInfoManager;
import com.android.custom.util.TimeUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalDB extends SQLiteOpenHelper {

    /**
     * Single shared helper per process; getInstance fills it and clearMyDataBase drops it so the
     * next getInstance opens the file for the current user.
     */
    private static GlobalDB myDataBase;
    public SQLiteDatabase contactsDb;
    private SQLiteDatabase mydb;

    private final String CorpsMessagesql = "create table if not exists CorpsMessage(id integer primary key autoincrement,roomId text,corpId text,messageType text,type text,messageId text,roomType text,note text)";

    private final String RemindDetailSql = "create table if not exists RemindDetail (key integer primary key, alertId text," +
            "unreceivedMembers text,title text,corpId text,content text,dateAlert text," +
            "senderId text,senderName text,senderIcon text,unconfirmedMembers text,confirmedMembers text)";

    private final String RemindListSql = "create table if not exists RemindList (key integer primary key, alertId text," +
            "title text,memberId text,content text,dateCreated text,dateRead text,confirmed text" +
            ",countReceived text,countUnreceived text,countConfirmed text,countUnconfirmed text" +
            ",dateAlert text,senderId text,senderName text,senderIcon text,revoked text)";

    private static String DBNAME = "CorpUMSApp";
    private static String[] tableNameArray = {"CorpsMessage", "RemindDetail", "RemindList"};

    private GlobalDB(Context context, String dbname, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, dbname, cursorFactory, version);

        // Opening the database here runs onCreate or onUpgrade when the version differs; the
        // explicit onCreate afterwards recreates any tables an upgrade dropped, since every
        // statement uses "if not exists".
        mydb = this.getReadableDatabase();
        onCreate(mydb);
    }

    private GlobalDB(Context context, String dbname, int version) {
        this(context, dbname, null, version);
    }

    private GlobalDB(Context context, String dbname) {
        // The schema version is the app's version code, so every app update counts as a database
        // upgrade and goes through onUpgrade.
        this(context, dbname, null, Integer.parseInt(Utils.getVersionCode(context)));
    }

    public static synchronized GlobalDB getInstance(Context context) {
        if (null == myDataBase) {
            Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
            // Each user gets a separate file named "<userId>_CORP"; the name is fixed once the
            // instance exists, so switching users needs clearMyDataBase first.
            DBNAME = MapUtil.getString(userInfo, "userId") + "_CORP";
            // The application context is kept so the helper does not hold on to an Activity.
            myDataBase = new GlobalDB(context.getApplicationContext(), DBNAME);
        }
        return myDataBase;
    }

    public void clearMyDataBase() {
        // Only the static reference is dropped; the open connection stays open unless closeDb is
        // called first.
        myDataBase = null;
    }

    /**
     * Drops and rebuilds the three tables on the open connection, losing all cached messages and
     * reminders.
     */
    public void reCreateDB(){
        for (String tableName : tableNameArray){
            mydb.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
        onCreate(mydb);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String[] sqlArray = {CorpsMessagesql, RemindDetailSql, RemindListSql};

        for (String sql : sqlArray){
            db.execSQL(sql);
        }

        createIndex(db);
    }

    private void createIndex(SQLiteDatabase db) {
        // These unique indexes make replace() act as an upsert: a second row with the same
        // messageId or alertId replaces the first instead of adding a duplicate.
        String indexSql1 = "CREATE UNIQUE INDEX if not exists CorpsMessageIndex on CorpsMessage(messageId)";
        String indexSql2 = "CREATE UNIQUE INDEX if not exists RemindDetailIndex on RemindDetail(alertId)";
        String indexSql3 = "CREATE UNIQUE INDEX if not exists RemindListIndex on RemindList(alertId)";
        String[] sqlArray = {indexSql1, indexSql2, indexSql3};

        for (String sql : sqlArray){
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 24 -> 25 only adds the revoked column; any other upgrade drops all tables
        if (24 == oldVersion && 25 == newVersion) {
            String ALERT = "ALTER TABLE 'RemindList' ADD 'revoked' VARCHAR(10)";
            db.execSQL(ALERT);

        } else {
            for (String tableName : tableNameArray) {
                String drop = "DROP TABLE IF EXISTS " + tableName;
                db.execSQL(drop);
            }
        }
    }

    public void closeDb() {
        if (mydb != null) {
            mydb.close();
        }
    }

    public long saveCorpsMessage(Map<String, Object> data) {
        ContentValues contentValues = new ContentValues();
        String[] keys = {"roomId", "type", "messageType", "messageId", "roomType", "note", "corpId"};

        for (String key : keys) {
            String s = MapUtil.getString(data, key);
            contentValues.put(key,s);
        }

        // replace() deletes any row with the same messageId before inserting, so the autoincrement
        // id changes on each save.
        return mydb.replace("CorpsMessage", null, contentValues);
    }

    public void deleteCorpsMessage(String corpsId) {
        String sql = "delete from CorpsMessage where roomId = ?";
        // Rows are matched by roomId, not corpId, even though the parameter is named corpsId.
        mydb.execSQL(sql, new Object[]{String.valueOf(corpsId)});
    }

    /**
     * 判断单个公司是否有未读消息
     */
    public boolean getCorpUnread(String corpId) {
        Map<String, String> map = ObjectFactory.newHashMap();
        map.put("corpId", corpId);

        // Any stored CorpsMessage row for this corp counts as unread; rows are only removed by
        // deleteCorpsMessage.
        return getDataCount("CorpsMessage", map) > 0;
    }

    /**
     * 判断其他公司是否有未读消息
     */
    public boolean getAllCorpsUnread(String corpId) {
        long dataCount = 0;
        // Counts stored messages for every corp except the given one.
        String sql = "SELECT count(*) FROM CorpsMessage where corpId <> ?";

        Cursor cursor = mydb.rawQuery(sql, new String[]{String.valueOf(corpId)});
        if (cursor.moveToFirst()) {
            dataCount = cursor.getLong(0);
        }
        cursor.close();

        Map<String, Object> corpsInfo = CorpManager.getInstance().getCorpInfo();
        List<Map<String, Object>> crops = MapUtil.getList(corpsInfo, "corps");

        int unreadCount = 0;
        // Also adds server-side unread counts from the corp list, skipping the entry whose spId
        // equals corpId; either source alone makes the result true.
        for (Map<String, Object> currItem : crops) {
            if (!corpId.equals(MapUtil.getString(currItem, "spId"))) {
                unreadCount += MapUtil.getInt(currItem, "unread");
            }
        }

        if (dataCount > 0 || unreadCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    public Map<String, String> queryOneDataBySql(String sql) {
        return queryOneDataBySql(sql, null);
    }

    /**
     * Returns only the first row as column name to string value; an empty map means no row or a
     * failed query, since exceptions are swallowed.
     */
    private Map<String, String> queryOneDataBySql(String sql, String[] selectionArgs) {
        Map<String, String> res = ObjectFactory.newHashMap();
        Cursor cur = null;
        try {
            cur = mydb.rawQuery(sql, selectionArgs);
            if (!(cur == null) && cur.moveToFirst()) {
                String[] columnNames = cur.getColumnNames();
                for (String name : columnNames) {
                    res.put(name, cur.getString(cur.getColumnIndex(name)));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    public Map<String, Object> queryOneDataBySqlExt(String sql) {
        return queryOneDataBySqlExt(sql, null);
    }

    /**
     * Same as queryOneDataBySql, but the values are typed as Object for callers that expect
     * Map<String, Object>; they are still strings.
     */
    private Map<String, Object> queryOneDataBySqlExt(String sql, String[] selectionArgs) {
        Map<String, Object> res = ObjectFactory.newHashMap();
        Cursor cur = null;
        try {
            cur = mydb.rawQuery(sql, selectionArgs);
            if (!(cur == null) && cur.moveToFirst()) {
                String[] columnNames = cur.getColumnNames();
                for (String name : columnNames) {
                    res.put(name, cur.getString(cur.getColumnIndex(name)));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    /**
     * Reads every row into a list of string maps; an empty list covers both no rows and a failed
     * query.
     */
    private List<Map<String, String>> queryDataBySql(String sql, String... selectionArgs) {
        List<Map<String, String>> res = ObjectFactory.newArrayList();
        Cursor cur = null;
        try {
            cur = mydb.rawQuery(sql, selectionArgs);
            if (!(cur == null) && cur.moveToFirst()) {
                String[] columnNames = cur.getColumnNames();
                Map<String, String> item;
                do {
                    item = new HashMap<String, String>();
                    for (String name : columnNames) {
                        item.put(name, cur.getString(cur.getColumnIndex(name)));
                    }
                    res.add(item);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return res;
    }

    /**
     * Keys are pasted into the SQL as column names and only values are bound, so keys must be
     * column names. With no conditions, "WHERE 1 = 1" counts the whole table.
     */
    private long getDataCount(String tableName, Map<String, String> conditions) {
        long dataCount = 0;
        StringBuilder sql = new StringBuilder();
        List<String> args = ObjectFactory.newArrayList();
        sql.append("SELECT count(*) FROM ");
        sql.append(tableName);
        sql.append(" WHERE 1 = 1 ");
        for (String key : conditions.keySet()) {
            sql.append(" and " + key + " = ? ");
            args.add(String.valueOf(conditions.get(key)));
        }
        Cursor cursor = mydb.rawQuery(sql.toString(), args.toArray(new String[0]));
        if (cursor.moveToFirst()) {
            dataCount = cursor.getLong(0);
        }
        cursor.close();
        return dataCount;
    }

    //获取单个提醒详情
    public Map<String, Object> getRemindDetail(String alertId) {
        String sql = "select * from RemindDetail where alertId = ?";
        return queryOneDataBySqlExt(sql, new String[]{String.valueOf(alertId)});
    }

    public long saveRemindDetail(Map<String, Object> remindDetail) {
        long l = 0;
        ContentValues cv;
        cv = new ContentValues();

        String[] keys = {"alertId", "title", "content", "corpId", "unreceivedMembers", "dateAlert"
                , "senderId", "senderName", "senderIcon", "unconfirmedMembers", "confirmedMembers"};

        for (String key : keys) {
            String data = MapUtil.getString(remindDetail, key);

            cv.put(key, data);
        }

        // Upsert keyed on alertId via the unique index; returns the row id, or -1 if the insert
        // fails.
        l = mydb.replace("RemindDetail", null, cv);

        return l;
    }

    //============ 获取提醒列表====================
    public List<Map<String, String>> getRemindList(String userId) {
        // dateAlert is stored as text, so the order is lexical; numeric timestamps only sort
        // correctly when they have the same number of digits.
        String sql = "select * from RemindList where memberId = ? order by dateAlert desc";
        return queryDataBySql(sql, String.valueOf(userId));
    }

    public List<Map<String, String>> getSentRemindList(String userId) {
        // Sent reminders are those whose sender is the same user as the member.
        String sql = "select * from RemindList where memberId = ? and senderId = ? order by dateAlert desc";
        return queryDataBySql(sql, String.valueOf(userId), String.valueOf(userId));
    }

    public List<Map<String, String>> getReceiveRemindList(String userId) {
        List<Map<String, String>> lists = ObjectFactory.newArrayList();
        List<Map<String, String>> allRemindList = getAllRemindList();
        String sql = "select * from RemindList where memberId = ? and senderId <> ? order by dateAlert desc";
        return queryDataBySql(sql, String.valueOf(userId), String.valueOf(userId));
    }

    public long saveRemindList(Map<String, ?> remindList) {
        long l = 0;
        ContentValues cv;
        cv = new ContentValues();

        String[] keys = {"alertId", "memberId", "title", "content", "dateCreated", "dateRead"
                , "confirmed", "countReceived", "countUnreceived", "countConfirmed", "countUnconfirmed"
                , "dateAlert", "senderId", "senderName", "senderIcon", "revoked"};
        for (String key : keys) {
            String data = MapUtil.getString(remindList, key);
            cv.put(key, data);
        }
        // Upsert keyed on alertId, so the same alert saved for another memberId overwrites the
        // existing row instead of adding a second one.
        l = mydb.replace("RemindList", null, cv);
        return l;
    }

    public void deleteCancleRemind(String alertId) {
        String sql = "delete from RemindList where alertId = ?";
        mydb.execSQL(sql, new Object[]{String.valueOf(alertId)});
    }

    public void alreadyCancleRemind(String alertId) {
        // The Boolean is bound as text, so revoked becomes "true" or "1" depending on the binding;
        // getAllUseableRemindList accepts both.
        mydb.execSQL("update RemindList set revoked = ? where alertId = ?", new Object[]{new Boolean(true), alertId});
    }

    public void deleteAllRemind(String userId) {
        String sql = "delete from RemindList where memberId = ?";
        mydb.execSQL(sql, new Object[]{String.valueOf(userId)});
    }

    public List<Map<String, String>> getAllRemindList() {
        String sql = "select * from RemindList";
        return queryDataBySql(sql);
    }

    public Map<String, String> getRemindListData(String alertId) {
        String sql = "select * from RemindList where alertId = ?";
        return queryOneDataBySql(sql, new String[]{String.valueOf(alertId)});
    }

    public List<Map<String, String>> getAllUseableRemindList() {
        List<Map<String, String>> lists = getAllRemindList();
        List<Map<String, String>> remindList = ObjectFactory.newArrayList();
        for (int i = 0; i < lists.size(); i++) {
            Map<String, String> map = lists.get(i);
            // A reminder is usable while its alert time is now or later, compared with the current
            // UTC time, and it has not been revoked; rows with a missing dateAlert are only kept
            // if getLong treats a missing value as a large number.
            long dateAlert = MapUtil.getLong(map, "dateAlert");
            // The current time is read again for each row, so a row near the boundary can be
            // judged against a slightly later time than the rows before it.
            long currentUtcTime = TimeUtil.getCurrentUtcTime();
            String revoked = MapUtil.getString(map, "revoked");
            boolean alreadyCancle = false;
            if ("1".equals(revoked) || "true".equals(revoked)){
                alreadyCancle = true;
            }
            if (dateAlert >= currentUtcTime && !alreadyCancle){
                remindList.add(map);
            }
        }
        return remindList;
    }
}
