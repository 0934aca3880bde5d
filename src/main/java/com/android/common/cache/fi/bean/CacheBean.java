package com.android.common.cache.fi.bean;

/**
 * A cached reply: the JSON text and the time (epoch ms, as text) it was cached.
 */
public class CacheBean {
	private String parseResult;
	private String cacheTime;

	/**
	 * cacheTime is text; callers use Long.parseLong to compare ages.
	 */
	public CacheBean(String parseResult, String cacheTime) {
		this.parseResult = parseResult;
		this.cacheTime = cacheTime;
	}

	public String getParseResult() {
		return parseResult;
	}

	public String getCacheTime() {
		return cacheTime;
	}
}
