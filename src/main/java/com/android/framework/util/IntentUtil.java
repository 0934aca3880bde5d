/*
 * Sends a single optional object under the "data" extra when starting an activity, and getData
 * reads it back on the other side.
 */
package com.android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts activities with one data object (a Map or a String) carried as the extra "data".
 */
public class IntentUtil {
	private static final String DATA = "data";

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Object data) {
		Intent intent = new Intent(context, cls);
		setData(intent, data);
		// A context that is not an activity has no task to launch into, so the new-task flag is
		// added.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Object data, int requestCode) {
		Intent intent = new Intent(activity, cls);
		setData(intent, data);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void setData(Intent intent, Object data) {
		// A map that is not Serializable is copied into a HashMap so it can travel in the intent;
		// any other non-Serializable object is skipped without notice.
		if (data instanceof Map && !(data instanceof Serializable)) {
			data = new HashMap((Map) data);
		}
		if (data instanceof Serializable) {
			intent.putExtra(DATA, (Serializable) data);
		}
	}

	public static Object getData(Intent intent) {
		// Returns null when there is no intent or no extra.
		return intent == null ? null : intent.getSerializableExtra(DATA);
	}
}
