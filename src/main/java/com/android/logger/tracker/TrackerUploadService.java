/*
 * Uploads every stored tracker record, plus a fresh app-info record, to the URL stored under
 * "APP_LOG" on the IntentService worker thread. It clears the store only when the server reports
 * success. start() queues an intent, and onHandleIntent reads all TrackerContent rows through
 * getTrackerContent, appends the serialized app info, and turns the rows into a JSON array of
 * their content strings. That array is gzipped and posted synchronously. Only an errcode of 0 in
 * the JSON reply leads to TrackerDataManager.deleteAll(); any other outcome leaves the rows for a
 * later run.
 */
package com.android.logger.tracker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.jmessage.support.google.gson.Gson;

import com.alibaba.fastjson.JSON;
import com.android.app.global.UrlData;
import com.android.custom.util.GzipUtils;
import com.android.logger.activeandroid.query.Select;
import com.android.logger.bean.BaseBean;
import com.android.logger.db.TrackerContent;
import com.android.logger.db.TrackerDataManager;
import com.android.util.MapUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class TrackerUploadService extends IntentService {
    private static final String TAG = "TrackerUploadService";

    public TrackerUploadService() {
        super("TrackerUploadService");
    }

    /**
     * Each call queues one intent, and IntentService handles queued intents one at a time, so
     * repeated calls give successive uploads rather than parallel ones.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TrackerUploadService.class);
        context.startService(starter);
    }

    /**
     * The query has no filter or order, so the whole table goes into one payload; onHandleIntent
     * treats a null result as an empty list.
     */
    private List<TrackerContent> getTrackerContent() {
        List<TrackerContent> trackerContentList = new Select()
                .from(TrackerContent.class)
                .execute();

        return trackerContentList;

    }

    /**
     * Runs on the IntentService worker thread, which is why the blocking execute() call below may
     * be used here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        List<TrackerContent> trackerContentList = getTrackerContent();

        if (trackerContentList == null) {
            trackerContentList = new ArrayList<>();
        }


        BaseBean appInfo = TrackerDataManager.getInstance().getAppInfo();

        Gson gsonInfo = new Gson();

        String appInfoJson = gsonInfo.toJson(appInfo);
        // App info is appended last, so the payload always has at least one element; for example,
        // two stored rows give a three-element array.
        trackerContentList.add(new TrackerContent(appInfoJson));

        List<String> contentList = new ArrayList<>();

        // Only each row's content string is sent, so the body is a JSON array of strings, each of
        // which may itself hold JSON, as the app info does.
        for (TrackerContent trackerContent : trackerContentList) {
            contentList.add(trackerContent.getContent());
        }

        try {

            String uploadContent = new Gson().toJson(contentList);

            String zipContent = GzipUtils.compress(uploadContent, "UTF-8");

            Log.e(TAG, "uploadContent = " + uploadContent);
            Log.e(TAG, "zipContent = " + zipContent);
            // The URL is looked up again on every run, and build().execute() blocks until the
            // response arrives or an exception is thrown.
            Response response = OkHttpUtils.post()
                    .url(MapUtil.getString(UrlData.getUrlData(), "APP_LOG"))
                    .addParams("content", zipContent)
                    .build().execute();

            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    String resultStr = body.string();

                    Map parseObject = JSON.parseObject(resultStr, Map.class);

                    // Only errcode 0 counts as success; any other code keeps the stored rows so
                    // they are sent again with the next upload.
                    int errcode = MapUtil.getInt(parseObject, "errcode");

                    if (errcode == 0) {
                        TrackerDataManager.getInstance().deleteAll();
                    }
                }
            }

        } catch (IOException e) {
            // Network and parse failures are logged and swallowed, so the service ends normally
            // without deleting anything.
            e.printStackTrace();
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception: " + e.getMessage());
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
