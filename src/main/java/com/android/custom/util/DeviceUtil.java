/*
 * Reports device facts: brand, model and OS release from Build, the Android id, the active network
 * kind and the screen size in pixels. Several methods are aliases that return the same Build
 * field.
 */
package com.android.custom.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.android.custom.BaseApp;

public class DeviceUtil {

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The device's Android id. */
	public static String getDeviceId() {
		Context c = BaseApp.getApp();
		// Falls back to an empty string when the application object is not set yet or no id is
		// available.
		String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getDeviceUniqueId(Context context) {
		return getDeviceId();
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, reports "none"; any connected type
		// other than Wi-Fi counts as "mobile".
		if (info == null || !info.isConnected()) return "none";
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getDevicePixel(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Formatted as width*height, e.g. "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
