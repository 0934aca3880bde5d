package com.android.recommend.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Abstraction over the image library so callers choose the source and options without depending on
 * it directly.
 */
public interface ImageLoaderStrategy {

    /**
     * 加载图片
     *
     * @param context      上下文
     * @param imageView    加载图片的ImageView
     * @param loaderOption 加载选项
     */
    void loadImage(Context context, ImageView imageView, ImageLoaderOptions loaderOption);


    /**
     * 停止图片加载
     */
    void clear(ImageView imageView);

    /**
     * 清楚内存缓存
     */
    void clearMemoryCache();

    /**
     * 清除磁盘缓存
     */
    void clearDiskCache();

}
