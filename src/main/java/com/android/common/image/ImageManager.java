/*
 * Displays and loads images through the shared Universal Image Loader instance, using one set of
 * display options with memory and disk caching. init must run before either loadImage method: it
 * starts the loader on first use and builds the options those methods pass.
 */
package com.android.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images asynchronously with Universal Image Loader (memory + disk cache).
 */
public class ImageManager {
	private DisplayImageOptions options;

	public void init(Context context, Object config, int placeholderRes) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The application context is used so the loader's configuration holds no activity.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		// 0 means no placeholder; otherwise the same image shows while loading and on failure.
		if (placeholderRes != 0) {
			b.showImageOnLoading(placeholderRes).showImageOnFail(placeholderRes);
		}
		options = b.build();
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public void loadImage(String url, ImageSize size, ImageLoadingListener listener) {
		// Decodes at the requested size and reports to the listener instead of setting a view.
		ImageLoader.getInstance().loadImage(url, size, options, listener);
	}

	/** Clears the memory and disk caches. */
	public void clearCache(int type) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
