/*
 * Static logging wrapper over android.util.Log with the default tag MLog, plus static boolean
 * switches that other code sets and reads.
 */
package com.weldenor.media.log;

import android.util.Log;

/**
 * 媒体库日志，带调试开关
 */
public class MLog {
    private static final String TAG = "MLog";
    /**
     * Plain static fields with no synchronization, so a change made on one thread may not be seen
     * at once on another.
     */
    private static boolean isDebug = false;
    private static boolean isSaveYUV = false;
    private static boolean isSave3519Audio = false;
    private static boolean isShowNet = false;

    /**
     * The log methods write whatever isDebug is set to; callers that want the switch must check
     * isDebug() first.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setIsSaveYUV(boolean save) {
        isSaveYUV = save;
    }

    public static boolean isSave3519Audio() {
        return isSave3519Audio;
    }

    public static void setIsSave3519Audio(boolean save) {
        isSave3519Audio = save;
    }

    public static void setIsShowNet(boolean show) {
        isShowNet = show;
    }
}
