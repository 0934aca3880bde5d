/*
 * Turns an ImageLoaderOptions into one Glide request. It picks a single image source, then applies
 * caching, placeholder, error, scaling, size and animation options before loading into the
 * ImageView.
 */
package com.android.recommend.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideLoaderStrategy implements ImageLoaderStrategy {


    @Override
    public void loadImage(Context context, ImageView imageView, ImageLoaderOptions loaderOptions) {
        // Sources are checked in a fixed order and the first non-null one wins. A set URL hides
        // any resId, Uri, File or Bitmap, and when all five are null the stream is loaded,
        // whatever its value.
        RequestBuilder requestBuilder;
        if (loaderOptions.getUrl() != null) {
            requestBuilder = Glide.with(context).load(loaderOptions.getUrl());
        } else if (loaderOptions.getResId() != null) {
            requestBuilder = Glide.with(context).load(loaderOptions.getResId());
        } else if (loaderOptions.getUri() != null) {
            requestBuilder = Glide.with(context).load(loaderOptions.getUri());
        } else if (loaderOptions.getFile() != null) {
            requestBuilder = Glide.with(context).load(loaderOptions.getFile());
        } else if (loaderOptions.getBitmap() != null) {
            requestBuilder = Glide.with(context).load(loaderOptions.getBitmap());
        } else {
            requestBuilder = Glide.with(context).load(loaderOptions.getStream());
        }

        // Disk caching is fixed to ALL whatever the options say, and only memory caching can be
        // switched.
        requestBuilder
                .skipMemoryCache(loaderOptions.isSkipMemoryCache())
                // 配置缓存级别，ALL全缓存，NONE不缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loaderOptions.getPlaceholderDrawable())
                .error(loaderOptions.getErrorDrawable());

        // dontAnimate()不展示动画效果
        if (loaderOptions.isCenterCrop()) {
            requestBuilder.centerCrop();
        }
        if (loaderOptions.isCenterInside()) {
            // isCenterInside maps to Glide's fitCenter, not to centerInside.
            requestBuilder.fitCenter();
        }
        // Both sizes must be positive: 300x200 resizes the image, while 300x0 keeps Glide's
        // default sizing.
        if (loaderOptions.getTargetWidth() > 0 && loaderOptions.getTargetHeight() > 0) {
            requestBuilder.override(loaderOptions.getTargetWidth(), loaderOptions.getTargetHeight());
        }
        if (loaderOptions.isDontAnimate()) {
            requestBuilder.dontAnimate();
        }

        requestBuilder.into(imageView);

    }

    @Override
    public void clear(ImageView imageView) {

    }

    @Override
    public void clearMemoryCache() {

    }

    @Override
    public void clearDiskCache() {

    }
}
