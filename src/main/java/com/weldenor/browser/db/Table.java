package com.weldenor.browser.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table kept in the database of the given helper.
 */
public abstract class Table {
    protected SQLiteOpenHelper mSQLiteOpenHelper;

    public Table(SQLiteOpenHelper mSQLiteOpenHelper) {
        this.mSQLiteOpenHelper = mSQLiteOpenHelper;
    }

    /**
     * Db calls this with a null table_name, so implementations must accept null.
     */
    public abstract void create(SQLiteDatabase db, String table_name);

    public abstract void drop(SQLiteDatabase db);
}
