/*
 * Static entry point that sends each message at a level to a log file and to logcat, each path
 * switched by the current LogConfig. Until init is called it uses a printer and config with
 * defaults; init replaces both, so calls made before it go to the default path.
 */
package com.weldenor.common.Logger;

import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    private static LogPrinter mLogPrinter = new LogPrinter();
    private static LogConfig mConfig = new LogConfig();
    private static boolean isDebug = false;

    // 日志类型
    public static final String DEBUG = "D";
    public static final String VERBOSE = "v";
    public static final String WARN = "W";
    public static final String INFO = "I";
    public static final String ERROR = "E";

    /**
     * Replaces the shared printer, so writes already queued by the old printer still run with the
     * old config.
     */
    public static void init(LogConfig config) {
        mConfig = config;
        mLogPrinter = new LogPrinter(mConfig);
    }

    public static void i(String tag, String msg) {
        // File output happens before logcat output, and the two checks are independent, so either,
        // both or neither may occur.
        if (mConfig.isNeedWriteFile()) {
            mLogPrinter.write2File(INFO, tag, msg);
        }
        if (isDebug || mConfig.isLoggable()) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (mConfig.isNeedWriteFile()) {
            mLogPrinter.write2File(VERBOSE, tag, msg);
        }
        if (isDebug || mConfig.isLoggable()) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mConfig.isNeedWriteFile()) {
            mLogPrinter.write2File(DEBUG, tag, msg);
        }
        if (isDebug || mConfig.isLoggable()) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mConfig.isNeedWriteFile()) {
            mLogPrinter.write2File(WARN, tag, msg);
        }
        if (isDebug || mConfig.isLoggable()) {
            Log.w(tag, msg);
        }
    }


    public static void e(String tag, String msg) {
        if (mConfig.isNeedWriteFile()) {
            mLogPrinter.write2File(ERROR, tag, msg);
        }
        if (isDebug || mConfig.isLoggable()) {
            Log.e(tag, msg);
        }
    }


}
