package com.android.custom.util;

public class StringMatcher {

	/** True when value starts with keyword, ignoring case. */
	public static boolean match(String value, String keyword) {
		if (value == null || keyword == null) return false;
		// Prefix match only. An empty keyword matches every non-null value.
		return value.toLowerCase().startsWith(keyword.toLowerCase());
	}
}
