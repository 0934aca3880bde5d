/*
 * Surface view whose size is fixed by setSurfaceSize; until both sizes are positive it measures
 * like a normal SurfaceView.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 视频播放 SurfaceView，按视频尺寸测量
 */
public class MediaSurfaceView extends SurfaceView {
    private int surfaceWidth, surfaceHeight;

    public MediaSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets both the surface buffer size and the view size, then requests layout so that onMeasure
     * applies them.
     */
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        getHolder().setFixedSize(width, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            // The fixed size overrides the parent's constraints.
            setMeasuredDimension(surfaceWidth, surfaceHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
