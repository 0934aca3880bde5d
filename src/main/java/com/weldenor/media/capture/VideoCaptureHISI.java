/*
 * Drives a device camera through the legacy android.hardware.Camera API and shows its preview in
 * the view held by the base class, which may be a TextureView or a SurfaceView. onCreate and
 * setTextureView call start, which binds the camera to the view's surface at once if it is ready,
 * and also registers a listener so binding happens whenever the surface appears later. The single
 * mCamera handle is opened by whichever binding runs first and is reused after that. stop releases
 * it and clears the field, so the next binding reopens the camera. Surface destruction, onDestroy
 * and a view swap all end in stop.
 */
package com.weldenor.media.capture;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.weldenor.media.config.Config;
import com.weldenor.media.log.MLog;

import java.io.IOException;

public class VideoCaptureHISI extends VideoCapture {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Null until the first surface binding opens it, and null again after stop releases it; both
     * binding methods and stop read and write it.
     */
    private Camera mCamera = null;

    public VideoCaptureHISI(int mCameraID, int mRotation, View mTextureView, Config.CaptureCapture captureConfig) {
        super(mCameraID, mRotation, mTextureView, captureConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        start();
    }

    protected void start() {
        if (mVideoView!=null) {
            MLog.d(TAG, "startCamera mCameraID=" + mCameraID);
            setPreviewDisplaySurface(mVideoView);
        }
    }

    private void setPreviewDisplaySurface(View textureView) {
        if(textureView!=null) {
            if (textureView instanceof TextureView) {
                MLog.d(TAG, "setPreviewDisplaySurface");
                TextureView mTextureView = (TextureView) textureView;
                // A texture that already exists will not trigger onSurfaceTextureAvailable below,
                // so the camera is bound now; surfaces created later arrive through the listener.
                if(mTextureView.isAvailable()){
                    MLog.d(TAG, "mVideoView isAvailable");
                    setCameraSurfaceTexture(mTextureView.getSurfaceTexture());
                }
                // setSurfaceTextureListener replaces any earlier listener on this view, so
                // repeated start calls leave exactly one listener attached.
                mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        MLog.d(TAG, "onSurfaceTextureAvailable");
                        setCameraSurfaceTexture(surface);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        stop();
                        // Returning false tells the TextureView not to release the SurfaceTexture
                        // itself after this call.
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                    }
                });
            } else if (textureView instanceof SurfaceView) {
                SurfaceView mSurfaceView=(SurfaceView)textureView;
                // As with the TextureView branch, a surface that is already valid is bound now
                // because surfaceCreated will not fire for it.
                if(mSurfaceView.getHolder().getSurface().isValid()){
                    setCameraSurfaceHolder(mSurfaceView.getHolder());
                }
                // addCallback adds rather than replaces, so each start call on the same
                // SurfaceView registers one more callback.
                mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        MLog.d(TAG, "surfaceCreated");
                        setCameraSurfaceHolder(holder);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        // Callbacks stay attached to views that are no longer current, so the
                        // camera is stopped only when the destroyed holder belongs to the
                        // SurfaceView now held in mVideoView.
                        if (mVideoView instanceof SurfaceView && ((SurfaceView) mVideoView).getHolder() == holder) {
                            stop();
                        }
                    }
                });
            }
        }
    }

    private void setCameraSurfaceHolder(SurfaceHolder holder) {
        // Opens the camera only on first use; later calls reuse the open handle and just repoint
        // its preview to the new holder.
        if (mCamera == null) {
            mCamera = Camera.open(mCameraID);
        }
        if (mCamera != null) {
            try {
                // The display target is set before startPreview so frames go to this holder.
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MLog.d(TAG, "onSurfaceTextureAvailable mCamera==null");
        }
    }
    private void setCameraSurfaceTexture(SurfaceTexture surface){
        // Same lazy open as setCameraSurfaceHolder, but the preview goes to a SurfaceTexture
        // instead.
        if (mCamera == null) {
            mCamera = Camera.open(mCameraID);
        }
        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(surface);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MLog.d(TAG, "onSurfaceTextureAvailable mCamera==null");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    private void stop() {
        try {
            if (mCamera != null) {
                MLog.d(TAG, "stopRecording()");
                // Detaches the callback and both kinds of preview target before stopping and
                // releasing, then nulls the field so a later binding reopens the camera; any
                // exception is printed and swallowed.
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewTexture(null);
                mCamera.setPreviewDisplay(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTextureView(View mTextureView) {
        // A null view skips the stop, so the current camera keeps running while start works on
        // whatever view the base class now holds.
        if(mTextureView != null) {//关闭当前界面的摄像头
            stop();
        }
        super.setTextureView(mTextureView);
        start();
    }
    /**
     * Ignores the requested size and rate; this class sets no camera parameters, so the preview
     * runs with the camera's defaults.
     */
    @Override
    public void changeCaptureParam(int width, int height, int fps){
    }
}
