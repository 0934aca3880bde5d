/*
 * Process-wide singleton that starts image loads and forwards each one to whichever
 * ImageLoaderStrategy was set last; callers build options with with(context) and finish with
 * into(view).
 */
package com.android.recommend.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载入口，具体加载交给设置的 ImageLoaderStrategy
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private ImageLoaderStrategy strategy;

    public static ImageLoader getInstance() {
        return instance;
    }

    public void setImageLoaderStrategy(ImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }

    public ImageLoaderOptions with(Context context) {
        return new ImageLoaderOptions(context);
    }

    /**
     * A strategy must have been set beforehand, since it is called with no null check.
     */
    void loadImage(Context context, ImageView imageView, ImageLoaderOptions options) {
        strategy.loadImage(context, imageView, options);
    }
}
