/*
 * Stores HTTP cache entries in a disk LRU cache, where each entry serializes and deserializes
 * itself, and judges whether a URL's cached entry is stale from its stored time.
 */
package com.android.common.cache.disk.local;

import com.android.common.cache.disk.entry.HttpCacheEntry;
import com.android.util.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class HttpCacheLoder extends DiskCacheLoder<HttpCacheEntry>{

	public HttpCacheLoder(File cacheDir, long size) throws IOException{
		super(cacheDir, size);
	}

	@Override
	public void writeTo(HttpCacheEntry t, DiskLruCache.Editor editor) throws IOException {
		t.writeTo(editor);
	}

	@Override
	public HttpCacheEntry readFrom(DiskLruCache.Snapshot snap) throws IOException {
		HttpCacheEntry entry = new HttpCacheEntry();
		entry.readFrom(snap);
		return entry;
	}

	@Override
	public boolean isExpire(String url) {
		HttpCacheEntry entry = get(url);
		boolean isExpire = true;
		if(entry != null){
			long time = Long.parseLong(entry.getTime());
			// Fresh only if stored less than 86,400,000 ms (one day) ago; a missing entry counts
			// as expired, and a non-numeric time makes parseLong throw.
			if((System.currentTimeMillis() - time) < (1000 * 60 * 60 * 24)){
				isExpire = false;
			}
		}
		return isExpire;
	}

}
