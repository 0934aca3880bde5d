/*
 * Stand-in for okhttputils (com.zhy:okhttputils 2.6.x, not served): get()/post() request builders over OkHttp 3,
 * callbacks delivered on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    public static RequestCall.Builder get() {
        return new RequestCall.Builder(false);
    }

    public static RequestCall.Builder post() {
        return new RequestCall.Builder(true);
    }
}
