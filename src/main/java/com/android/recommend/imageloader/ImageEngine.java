/*
 * A single-method contract for showing a URL's image in an ImageView, itself Serializable.
 */
package com.android.recommend.imageloader;

import android.widget.ImageView;

import java.io.Serializable;

public interface ImageEngine extends Serializable {

    /**
     * 加载图片
     */
    void displayImage(String url, ImageView iv);
}
