package com.android.common.cache.fi.bean;

/**
 * What is known of a cached image: its URL, local file, server Last-Modified and the time it was cached.
 */
public class CacheImageBean {
	private long cacheDate;
	private String url;
	/**
	 * Kept as the header text the server sent, not parsed into a date.
	 */
	private String lastModified;
	private String imageName;

	public void setCacheDate(long cacheDate) {
		this.cacheDate = cacheDate;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
