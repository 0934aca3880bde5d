// Stand-in for the vendor media layer's logger (com.fenronix.media, not available): writes to logcat.
package com.fenronix.media;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        android.util.Log.d(tag, msg);
    }
}
