package com.android.common.cache.disk.local;

import com.android.util.Md5Util;
import com.android.util.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Disk cache of objects by URL (the key is the MD5 of the URL); subclasses say how an object is
 * written and read and when it is too old.
 */
public abstract class DiskCacheLoder<T> {
	private final DiskLruCache cache;

	public DiskCacheLoder(File cacheDir, long size) throws IOException {
		// 1 is the app version and 2 the values per entry, which writeTo and readFrom fill.
		cache = DiskLruCache.open(cacheDir, 1, 2, size);
	}

	public abstract void writeTo(T t, DiskLruCache.Editor editor) throws IOException;

	public abstract T readFrom(DiskLruCache.Snapshot snap) throws IOException;

	public abstract boolean isExpire(String url);

	/**
	 * Hashing gives every URL a key of fixed form, whatever characters the URL holds.
	 */
	private static String key(String url) {
		return new Md5Util().md5CodeCommon(url);
	}

	/**
	 * A read error returns null, the same as a miss.
	 */
	public T get(String url) {
		try {
			DiskLruCache.Snapshot snap = cache.get(key(url));
			return snap == null ? null : readFrom(snap);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Any I/O error returns false and commits nothing.
	 */
	public boolean put(String url, T t) {
		try {
			DiskLruCache.Editor editor = cache.edit(key(url));
			writeTo(t, editor);
			editor.commit();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
