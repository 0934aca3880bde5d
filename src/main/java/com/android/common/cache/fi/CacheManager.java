/*
 * Stores HTTP reply bodies as text in a disk cache keyed by URL and returns them with the time
 * they were stored. Both save methods replace any earlier entry for the same URL.
 */
package com.android.common.cache.fi;

import com.alibaba.fastjson.JSON;
import com.android.common.cache.disk.entry.HttpCacheEntry;
import com.android.common.cache.disk.local.HttpCacheLoder;
import com.android.common.cache.fi.bean.CacheBean;

import java.io.File;
import java.io.IOException;

/**
 * The HTTP reply cache of HttpAsyncTask, on disk by URL.
 */
public class CacheManager {
	private final HttpCacheLoder loder;

	public CacheManager(File cacheDir) throws IOException {
		// The size limit is 10 × 1024 × 1024 = 10,485,760 bytes.
		loder = new HttpCacheLoder(cacheDir, 10 * 1024 * 1024);
	}

	/** The cached reply, or null. */
	public CacheBean checkCache(String url) {
		HttpCacheEntry entry = loder.get(url);
		return entry == null ? null : new CacheBean(entry.getData(), entry.getTime());
	}

	public boolean saveCache(String url, int cacheType, byte[] data) {
		try {
			// The bytes are decoded as UTF-8; the encoding exception this constructor declares is
			// an IOException, so it is caught here.
			return loder.put(url, new HttpCacheEntry(new String(data, "UTF-8")));
		} catch (IOException e) {
			return false;
		}
	}

	public boolean updateCache(String url, int cacheType, Object data) {
		// The object is serialized to JSON first, so checkCache later returns it as JSON text.
		return loder.put(url, new HttpCacheEntry(JSON.toJSONString(data)));
	}
}
