/*
 * Thin static wrapper that passes debug messages straight to the Android log.
 */
package com.android.logger.activeandroid.util;

public final class Log {
    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
