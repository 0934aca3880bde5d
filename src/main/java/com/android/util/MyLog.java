/*
 * Log wrappers that all use one fixed tag and turn null messages into "null".
 */
package com.android.util;

import android.util.Log;

public class MyLog {
	private static final String TAG = "umsapp";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * Passing the throwable as the third argument logs its stack trace.
	 */
	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
