/*
 * Writes and reads single string values in a named private preferences file.
 */
package com.android.recommend.utils;

import android.content.Context;

public class SharedPreferenceUtils {
    public static void write(Context context, String file, String key, String value) {
        // apply updates the in-memory copy at once and saves to disk in the background, so a
        // following read already sees the value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String read(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }
}
