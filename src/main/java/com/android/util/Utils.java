/*
 * Reads the app's version from the package manager and offers small string helpers.
 */
package com.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Utils {

	public static String getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// A lookup failure gives "1" for the code, and "" for the name.
		return info == null ? "1" : String.valueOf(info.versionCode);
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Returns null on any exception, which both callers turn into defaults.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The file name at the end of an image URL, without its query. */
	public static String getImgName(String url) {
		if (url == null) return "";
		String s = url;
		int q = s.indexOf('?');
		if (q >= 0) s = s.substring(0, q);
		// For "a/b/c.png?w=1" the query is cut to "a/b/c.png", giving "c.png"; with no slash,
		// lastIndexOf is -1 and the whole string is kept.
		return s.substring(s.lastIndexOf('/') + 1);
	}
}
