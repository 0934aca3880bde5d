/*
 * Static getters returning android.os.Build fields: OS release, serial, brand and model.
 */
package com.android.recommend.utils;

import android.os.Build;

public class DeviceUtils {
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Build.SERIAL is deprecated, so the warning is suppressed here.
     */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
