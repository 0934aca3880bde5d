/*
 * Implements ImageEngine by handing the URL to the shared ImageLoader with the view's own context,
 * with center cropping turned off.
 */
package com.android.recommend.imageloader;

import android.widget.ImageView;

public class GlideImageEngine implements ImageEngine {

    @Override
    public void displayImage(String url, ImageView iv) {
        ImageLoader.getInstance()
                .with(iv.getContext())
                .load(url)
                .centerCrop(false)
                .into(iv);
    }
}
