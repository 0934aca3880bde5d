/*
 * Generic factory methods returning new empty HashMap and ArrayList instances with inferred type
 * arguments.
 */
package com.android.util;

import java.util.ArrayList;
import java.util.HashMap;

public class ObjectFactory {

	public static <K, V> HashMap<K, V> newHashMap() {
		return new HashMap<K, V>();
	}

	public static <T> ArrayList<T> newArrayList() {
		return new ArrayList<T>();
	}
}
