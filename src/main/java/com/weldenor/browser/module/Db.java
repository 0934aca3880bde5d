/*
 * Keeps the page's key-value pairs in SQLite through a TableWeb built on a local open helper. The
 * constructor creates the table at once, so set and get work right after construction. Each method
 * reads params and takes the list path for a JSONArray, else the single path, then hands the
 * parsed names and values to TableWeb.
 */
package com.weldenor.browser.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldenor.browser.db.TableWeb;
import com.weldenor.browser.mode.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page's key-value store in SQLite. set: params {name,value} or [{name,value},...] (a null value
 * deletes); get: params {name} or [{name},...], answered as {"result":value} or {"result":[{name,value}]}.
 */
public class Db extends BaseModule {
    private static final String DB_NAME = "web.db";
    private TableWeb mTable;
    private final Gson mGson = new Gson();

    public Db(Context context) {
        // Version 1. onCreate is empty because the constructor creates the table itself after
        // building the helper.
        final SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // mTable is assigned before any database is opened, so it is non-null whenever
                // onUpgrade runs.
                mTable.drop(db);
            }
        };
        mTable = new TableWeb(helper);
        // getWritableDatabase opens or creates web.db here, so a storage failure throws out of the
        // constructor.
        mTable.create(helper.getWritableDatabase(), null);
    }

    public String set(JSONObject data) throws Exception {
        // JSONObject.get throws if params is absent, and set passes that exception on to its
        // caller.
        Object params = data.get(JSONRPC_PARAMS);
        if (params instanceof JSONArray) {
            List<TableWeb.Data> list = mGson.fromJson(params.toString(), new TypeToken<ArrayList<TableWeb.Data>>() {
            }.getType());
            mTable.insert(list);
        } else {
            TableWeb.Data item = mGson.fromJson(params.toString(), TableWeb.Data.class);
            mTable.insert(item.getName(), item.getValue());
        }
        return null;
    }

    public String get(JSONObject data) throws Exception {
        Object params = data.get(JSONRPC_PARAMS);
        if (params instanceof JSONArray) {
            List<TableWeb.Data> list = mGson.fromJson(params.toString(), new TypeToken<ArrayList<TableWeb.Data>>() {
            }.getType());
            return mGson.toJson(new Result(mTable.query(list)));
        }
        TableWeb.Data item = mGson.fromJson(params.toString(), TableWeb.Data.class);
        return mGson.toJson(new Result(mTable.query(item.getName())));
    }
}
