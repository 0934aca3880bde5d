/*
 * Android camera capture that keeps VideoCaptureAndroid's behaviour but forces YV12 preview frames
 * and reports 6 from getCameraBufferSize.
 */
package com.weldenor.media.capture;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.View;

import com.weldenor.media.config.Config;

public class VideoCaptureWHD extends VideoCaptureAndroid {
    public VideoCaptureWHD(int mCameraID, int mRotation, View mTextureView, Config.CaptureCapture captureConfig) {
        super(mCameraID, mRotation, mTextureView, captureConfig);
    }

    @Override
    protected void setCameraParameters(Camera.Parameters parameter, Camera.Size size){
        super.setCameraParameters(parameter, size);
        // Set after the base call so that YV12 wins over any preview format the base applied.
        parameter.setPreviewFormat(ImageFormat.YV12);
    }

    @Override
    protected int getCameraBufferSize(){
        return 6;
    }
}
