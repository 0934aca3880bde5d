/*
 * Returns the app's display label, as the package manager resolves it from the application info.
 */
package com.android.custom.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

	public static String getAppName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}
}
