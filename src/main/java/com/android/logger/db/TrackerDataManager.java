/*
 * Keeps tracking records in a local SQLite file and fills beans with app, device and user details.
 * save inserts one JSON row, loadAll reads every row back in insertion order, and deleteAll clears
 * the table. The storage methods synchronize on the single shared instance, so they never
 * interleave with one another in this process. fill reads the app context and the current user
 * each time it is called, so the values reflect the moment of the call.
 */
package com.android.logger.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.app.manager.UserInfoManager;
import com.android.custom.BaseApp;
import com.android.custom.util.AppUtils;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.DeviceUtil;
import com.android.logger.bean.BaseBean;
import com.android.util.MapUtil;
import com.android.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 埋点记录的本地存储（tracker.db）和公共信息
 */
public class TrackerDataManager extends SQLiteOpenHelper {
    /**
     * One instance for the process, created on the first getInstance call with the app context.
     */
    private static TrackerDataManager instance;

    private TrackerDataManager(Context context) {
        // Database file "tracker.db" at schema version 1.
        super(context, "tracker.db", null, 1);
    }

    public static synchronized TrackerDataManager getInstance() {
        if (instance == null) {
            instance = new TrackerDataManager(BaseApp.getApp());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement Id exists only to keep insertion order; content holds the record text.
        db.execSQL("CREATE TABLE TrackerContent (Id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(TrackerContent content) {
        ContentValues values = new ContentValues();
        values.put("content", content.getContent());
        // Opens the writable database on demand and appends one row.
        getWritableDatabase().insert("TrackerContent", null, values);
    }

    public synchronized List<TrackerContent> loadAll() {
        List<TrackerContent> list = new ArrayList<>();
        // Sorting by Id returns records oldest first, e.g. rows saved as A, B, C come back as A,
        // B, C.
        Cursor c = getReadableDatabase().query("TrackerContent", new String[]{"content"}, null, null, null, null, "Id");
        while (c.moveToNext()) {
            list.add(new TrackerContent(c.getString(0)));
        }
        c.close();
        return list;
    }

    /**
     * Removes every row at once. A record saved after loadAll but before this call is deleted too.
     */
    public synchronized void deleteAll() {
        getWritableDatabase().delete("TrackerContent", null, null);
    }

    /**
     * Gives a bare BaseBean carrying only the shared details.
     */
    public BaseBean getAppInfo() {
        return fill(new BaseBean());
    }

    /** 填入应用、设备和当前用户信息 */
    public <T extends BaseBean> T fill(T bean) {
        Context context = BaseApp.getApp();
        Map userInfo = UserInfoManager.getInstance().getUserInfo();
        bean.setAppId(AssetsConfigHelper.getInstance(context).getAppId());
        bean.setAppName(AppUtils.getAppName(context));
        bean.setBrand(DeviceUtil.getBrand() + "_" + DeviceUtil.getModel());
        bean.setDeviceId(DeviceUtil.getDeviceId());
        bean.setNetType(DeviceUtil.getNetworkType(context));
        bean.setOs("Android");
        bean.setOsVersion(DeviceUtil.getOSVersion());
        bean.setPixel(DeviceUtil.getDevicePixel(context));
        bean.setVersion(Utils.getVersionName(context));
        bean.setServiceId(DeviceUtil.getDeviceUniqueId(context));
        // With no user info the user fields are left as they were, not cleared.
        if (userInfo != null) {
            bean.setUserId(MapUtil.getString(userInfo, "userId"));
            bean.setSpId(MapUtil.getString(userInfo, "spId"));
            bean.setSpName(MapUtil.getString(userInfo, "spName"));
            bean.setMemberId(MapUtil.getString(userInfo, "memberId"));
            bean.setMemberName(MapUtil.getString(userInfo, "name"));
        }
        return bean;
    }
}
