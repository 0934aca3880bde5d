/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served). It keeps the push state on the device
 * (started, stopped, alias, tags) in memory; no push server is reached, so no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static boolean inited;
	private static boolean stopped;
	private static String alias = "";
	private static Set<String> tags = new HashSet<String>();

	public static synchronized void init(Context context) {
		inited = true;
		stopped = false;
	}

	public static synchronized boolean isInited() {
		return inited;
	}

	public static synchronized void onResume(Context context) {
	}

	public static synchronized void onPause(Context context) {
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped;
	}

	public static synchronized void setAlias(Context context, int sequence, String newAlias) {
		alias = newAlias == null ? "" : newAlias;
	}

	public static synchronized String getAlias() {
		return alias;
	}

	public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
		tags = new HashSet<String>(newTags);
	}

	public static synchronized Set<String> getTags() {
		return new HashSet<String>(tags);
	}
}
