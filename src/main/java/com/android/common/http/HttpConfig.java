/*
 * Holds fixed HTTP settings (timeouts, retry counts, buffer size, header names) and one static
 * header map that every caller shares and edits through these static methods. All the mutators
 * change that single map in place, and the returned map is that same instance.
 */
package com.android.common.http;

import com.android.util.ObjectFactory;

import java.util.Map;

public class HttpConfig {
	public static final int CONNECTIONTIMEOUT = 5000;
	/**
	 * Four times the connection timeout, so 20000 with the default of 5000.
	 */
	public static final int READTIMEOUT = CONNECTIONTIMEOUT * 4;
	public static final int RETRYCOUNT = 2;
	public static final int CUSTOM_RETRYCOUNT = 0;
	public static final int DEFAULT_SOCKET_BUFFER_SIZE = 8 * 1024;
	public static final int PORT = 80;

	public static final String CHARSET = "charset";
	public static final String CACHE_UPDATE_TIME = "cacheUpdateTime";
	public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	public static final String ENCODING_GZIP = "gzip";
	public static final String RQUESET_URL = "requestUrl";
	public static final String HEADERS = "headers";

	/** 缓存更新时间 一天 */
	public static final int UPDATE_CACHE_TIMES = 24 * 60 * 60 * 1000;

	/** 全局初始的消息头集合 */
	public static final Map<String, String> clientHeaderMap = ObjectFactory.newHashMap ();

	/** 重置设置UTF-8格式 */
	public static Map<String, String> resetHeaderMap(Map<String, String> map) {
		// Clearing first drops every earlier header, and the UTF-8 charset goes in before putAll,
		// so a "charset" key in the given map replaces it.
		clientHeaderMap.clear ();
		clientHeaderMap.put (CHARSET, "UTF-8");
		clientHeaderMap.putAll (map);
		return clientHeaderMap;
	}

	/** 更新请求头 */
	public static void updateHeaderMap(String key, String value) {

		if (null == clientHeaderMap)
			return;
		// Null or empty values are ignored here and leave any existing header unchanged, unlike
		// addHeader, which stores whatever it is given.
		if (null == value || value.length () == 0)
			return;
		clientHeaderMap.put (key, value);
	}

	/** 添加头 */
	public static Map<String, String> addHeader(String key, String value) {
		clientHeaderMap.put (key, value);
		return clientHeaderMap;
	}

	/** 去除头 */
	public static void removeHeader(String key) {
		if (null != clientHeaderMap && clientHeaderMap.size () > 0) {
			clientHeaderMap.remove (key);
		}
	}

	/** 返回已存在的头集合 */
	public static Map<String, String> getHeaderMap() {
		// Callers get the live shared map, so their edits change the headers for all users.
		return clientHeaderMap;
	}
}
