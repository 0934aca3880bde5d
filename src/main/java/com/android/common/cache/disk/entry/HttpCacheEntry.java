package com.android.common.cache.disk.entry;

import com.android.util.disklrucache.DiskLruCache;

import java.io.IOException;

/**
 * A cached HTTP reply: the body and the time (epoch ms, as text) it was stored.
 */
public class HttpCacheEntry {
	private String time;
	private String data;

	/**
	 * Leaves both fields null until readFrom fills them.
	 */
	public HttpCacheEntry() {
	}

	public HttpCacheEntry(String data) {
		this.data = data;
		// Stamped at construction, so a re-put entry always carries the new time.
		this.time = String.valueOf(System.currentTimeMillis());
	}

	public String getTime() {
		return time;
	}

	public String getData() {
		return data;
	}

	/**
	 * Index 0 is the time and 1 the body, matching the two values per entry that the cache opens
	 * with.
	 */
	public void writeTo(DiskLruCache.Editor editor) throws IOException {
		editor.set(0, time);
		editor.set(1, data);
	}

	public void readFrom(DiskLruCache.Snapshot snap) throws IOException {
		time = snap.getString(0);
		data = snap.getString(1);
	}
}
