/*
 * Lazily created singleton that reports whether this app may draw overlay windows.
 */
package com.weldenor.media.floatingView.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限检查
 */
public class FloatWindowManager {
    private static volatile FloatWindowManager instance;

    public static FloatWindowManager getInstance() {
        // Double-checked locking; the volatile field makes the unlocked first read see a fully
        // built object.
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public boolean isAllowed(Context context) {
        // The overlay permission is checked at runtime only from Android 6.0 on; older releases
        // report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
