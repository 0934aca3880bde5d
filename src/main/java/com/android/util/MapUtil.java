/*
 * The getters share one fallback chain: getString stringifies any value, getDouble uses a Number
 * directly or parses that string, and getInt and getLong build on them, so a value may arrive as a
 * number or as numeric text.
 */
package com.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads typed values from the parsed JSON maps; a missing or unreadable value gives "", 0, false or an empty map/list.
 */
public class MapUtil {

	public static String getString(Map map, String key) {
		if (map == null || key == null) return "";
		Object v = map.get(key);
		// Numbers come out in their Java form, so a Double 12 reads as "12.0".
		return v == null ? "" : String.valueOf(v);
	}

	public static int getInt(Map map, String key) {
		// Truncates toward zero: "3.9" gives 3.
		return (int) getDouble(map, key);
	}

	public static long getLong(Map map, String key) {
		Object v = map == null ? null : map.get(key);
		if (v instanceof Number) return ((Number) v).longValue();
		try {
			return Long.parseLong(getString(map, key).trim());
		} catch (Exception e) {
			// Reached for decimal text such as "12.7", which Long.parseLong rejects; getDouble
			// gives 12.7, cast to 12.
			return (long) getDouble(map, key);
		}
	}

	public static double getDouble(Map map, String key) {
		Object v = map == null ? null : map.get(key);
		if (v instanceof Number) return ((Number) v).doubleValue();
		try {
			return Double.parseDouble(getString(map, key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean getBoolean(Map map, String key) {
		Object v = map == null ? null : map.get(key);
		if (v instanceof Boolean) return (Boolean) v;
		// Any value other than Boolean true or the text "true" in any case gives false.
		return "true".equalsIgnoreCase(getString(map, key));
	}

	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> getMap(Map map, String key) {
		Object v = map == null ? null : map.get(key);
		// The caller gets the stored map itself, and its element types are not checked.
		if (v instanceof Map) return (Map<K, V>) v;
		return new HashMap<K, V>();
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> getList(Map map, String key) {
		Object v = map == null ? null : map.get(key);
		if (v instanceof List) return (List<T>) v;
		return new ArrayList<T>();
	}
}
