/*
 * Opens the system app-details settings page for this app, where the user can grant permissions.
 */
package com.android.meeting.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到应用权限设置页
 */
public class PermissionPageManagement {
    public static void goToSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name points the settings page at this app.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Needed because the given context may not be an Activity, and starting an activity from
        // such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
