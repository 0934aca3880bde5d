/*
 * Base for video capture nodes. It holds the camera id, rotation, preview view, requested capture
 * size and frame rate, and leaves changeCaptureParam to subclasses. Here setTextureView only
 * stores the new view.
 */
package com.weldenor.media.capture;

import android.view.View;

import com.weldenor.media.base.impl.ModuleDDNode;
import com.weldenor.media.config.Config;

public abstract class VideoCapture extends ModuleDDNode {
    public static final int CAPTURE_W = 1280, CAPTURE_H = 720;
    protected int mCameraID;
    protected int mRotation;
    protected View mVideoView;
    protected int mCaptureWidth = CAPTURE_W;
    protected int mCaptureHeight = CAPTURE_H;
    protected int mCaptureFPS = 30;

    public VideoCapture(int mCameraID, int mRotation, View mVideoView) {
        this.mCameraID = mCameraID;
        this.mRotation = mRotation;
        this.mVideoView = mVideoView;
    }

    /**
     * Takes the capture size from the config, while mCaptureFPS keeps its default of 30. The
     * three-argument constructor keeps the 1280x720 default instead.
     */
    public VideoCapture(int cameraID, int rotation, View videoView, Config.CaptureCapture captureConfig) {
        mCameraID = cameraID;
        mRotation = rotation;
        mVideoView = videoView;
        mCaptureHeight = captureConfig.capture_height;
        mCaptureWidth = captureConfig.capture_width;
    }

    public int getCameraID() {
        return mCameraID;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setTextureView(View textureView){
        this.mVideoView=textureView;
    }
    public View getTextureView(){
        return mVideoView;
    }

    public abstract void changeCaptureParam(int width, int height, int fps);
}
