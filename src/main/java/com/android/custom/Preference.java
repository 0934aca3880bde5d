/*
 * Wraps one private SharedPreferences file with typed read and write overloads. Each read returns
 * the given default when the key is absent, and each write stores a single key. The context is
 * kept so MyManager can tell whether the application object has changed.
 */
package com.android.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class Preference {
	private final Context context;
	private final SharedPreferences sp;

	public Preference(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("umsapp", Context.MODE_PRIVATE);
	}

	public Context getContext() {
		return context;
	}

	public boolean read(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public int read(String key, int def) {
		return sp.getInt(key, def);
	}

	public float read(String key, float def) {
		return sp.getFloat(key, def);
	}

	public String read(String key, String def) {
		return sp.getString(key, def);
	}

	/**
	 * apply() updates the in-memory values at once and writes to disk in the background, so a read
	 * right after already sees the new value.
	 */
	public void write(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public void write(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public void write(String key, float value) {
		sp.edit().putFloat(key, value).apply();
	}

	public void write(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
