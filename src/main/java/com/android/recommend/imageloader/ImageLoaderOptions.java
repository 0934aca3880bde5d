/*
 * Fluent parameter set for one image load. with(context) creates it, chained setters fill fields,
 * and into(view) hands the finished object back to the ImageLoader singleton, whose strategy reads
 * it through the getters. The context captured here is the one passed to the strategy. Fields
 * without a setter keep their Java defaults of null, false or 0.
 */
package com.android.recommend.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

/**
 * 一次图片加载的参数，由 ImageLoader.with(context) 构建
 */
public class ImageLoaderOptions {
    private final Context context;
    private String url;
    /**
     * Integer rather than int, so null can mean no resource id was given.
     */
    private Integer resId;
    private Uri uri;
    private File file;
    private Bitmap bitmap;
    private InputStream stream;
    private boolean skipMemoryCache;
    private Drawable placeholderDrawable;
    private Drawable errorDrawable;
    private boolean centerCrop;
    private boolean centerInside;
    private int targetWidth;
    private int targetHeight;
    private boolean dontAnimate;

    /**
     * Package-private, so callers outside this package get instances from ImageLoader.with.
     */
    ImageLoaderOptions(Context context) {
        this.context = context;
    }

    /**
     * Each setter returns this for chaining; calling one twice keeps the last value.
     */
    public ImageLoaderOptions load(String url) { this.url = url; return this; }
    public ImageLoaderOptions skipMemoryCache(boolean skip) { skipMemoryCache = skip; return this; }
    public ImageLoaderOptions placeholder(Drawable drawable) { placeholderDrawable = drawable; return this; }
    public ImageLoaderOptions centerCrop(boolean crop) { centerCrop = crop; return this; }

    /**
     * Terminal step: it loads nothing itself but passes this object, unchanged, to
     * ImageLoader.loadImage.
     */
    public void into(ImageView imageView) {
        ImageLoader.getInstance().loadImage(context, imageView, this);
    }

    public String getUrl() { return url; }
    public Integer getResId() { return resId; }
    public Uri getUri() { return uri; }
    public File getFile() { return file; }
    public Bitmap getBitmap() { return bitmap; }
    public InputStream getStream() { return stream; }
    public boolean isSkipMemoryCache() { return skipMemoryCache; }
    public Drawable getPlaceholderDrawable() { return placeholderDrawable; }
    public Drawable getErrorDrawable() { return errorDrawable; }
    public boolean isCenterCrop() { return centerCrop; }
    public boolean isCenterInside() { return centerInside; }
    public int getTargetWidth() { return targetWidth; }
    public int getTargetHeight() { return targetHeight; }
    public boolean isDontAnimate() { return dontAnimate; }
}
