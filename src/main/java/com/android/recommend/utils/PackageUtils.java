/*
 * Reads one string value from the app's own manifest meta-data.
 */
package com.android.recommend.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static String getApplicationStringMetadata(Context context, String key) {
        try {
            // GET_META_DATA is needed, otherwise info.metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
