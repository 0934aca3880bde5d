/*
 * Capture variant that adds no behaviour of its own: its constructor takes no capture config, each
 * lifecycle and view override only calls the superclass, and changeCaptureParam does nothing.
 */
package com.weldenor.media.capture;

import android.view.View;

public class VideoCaptureLG extends VideoCapture {
    private final String TAG = this.getClass().getSimpleName();

    public VideoCaptureLG(int mCameraID, int mRotation, View mTextureView) {
        super(mCameraID, mRotation, mTextureView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTextureView(View mTextureView) {
        super.setTextureView(mTextureView);
    }

    @Override
    public void changeCaptureParam(int width, int height, int fps){
    }
}
