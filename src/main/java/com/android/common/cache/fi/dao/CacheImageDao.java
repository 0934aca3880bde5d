package com.android.common.cache.fi.dao;

/**
 * Store of the cached images' records; GetImageAsyncTask takes one but keeps its records itself.
 */
public class CacheImageDao {
}
