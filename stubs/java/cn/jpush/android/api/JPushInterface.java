/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served): the calls the app makes, with no push
 * server behind them, so no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	/**
	 * Does nothing here; JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void setAlias(Context context, int sequence, String alias) {
	}

	public static void setTags(Context context, int sequence, Set<String> tags) {
	}
}
