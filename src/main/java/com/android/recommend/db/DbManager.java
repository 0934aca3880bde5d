/*
 * Lazily builds one shared greenDAO database connection for the whole process and hands out the
 * session and five table DAOs that all work on the same writable SQLite database. The first call
 * to getInstance opens the database through the generated helper, creates one DaoSession from it
 * and caches each DAO taken from that session, so every caller gets the same DAO objects.
 * RecommendSDK.getContext must already return a context before that first call.
 */
package com.android.recommend.db;

import android.database.sqlite.SQLiteDatabase;

import com.android.recommend.RecommendSDK;
import com.android.recommend.db.dao.ChannelDao;
import com.android.recommend.db.dao.CorpDao;
import com.android.recommend.db.dao.DaoMaster;
import com.android.recommend.db.dao.DaoSession;
import com.android.recommend.db.dao.NewsDao;
import com.android.recommend.db.dao.PageTitleDao;
import com.android.recommend.db.dao.UserInfoDao;

public class DbManager {
    private static DbManager instance;
    private UserInfoDao userInfoDao;
    private PageTitleDao pageTitleDao;
    private NewsDao newsDao;
    private CorpDao corpDao;
    private ChannelDao channelDao;
    private DaoSession daoSession;
    /**
     * The database file name given to the helper; changing it makes the app open a different,
     * empty database.
     */
    private final String DB_NAME = "flag-smart-headline";
    private DaoMaster.DevOpenHelper devOpenHelper;

    private DbManager() {
        //通过 DaoMaster 的内部类 DevOpenHelper，你可以得到一个便利的 SQLiteOpenHelper 对象。
        devOpenHelper = new DaoMaster.DevOpenHelper(RecommendSDK.getContext(), DB_NAME, null);
        // Getting the writable database here runs the helper's create or upgrade step at once, on
        // the thread that first calls getInstance.
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
        pageTitleDao = daoSession.getPageTitleDao();
        userInfoDao = daoSession.getUserInfoDao();
        newsDao = daoSession.getNewsDao();
        corpDao = daoSession.getCorpDao();
        channelDao = daoSession.getChannelDao();
    }

    public static DbManager getInstance() {
        // The unlocked check skips locking once the manager exists; the second check inside the
        // lock makes two threads that both passed the first check build only one manager.
        if (null == instance) {
            synchronized (DbManager.class) {
                if (null == instance) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
    public PageTitleDao getPageTitleDao() {
        return pageTitleDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public CorpDao getCorpDao() {
        return corpDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }
}
