/*
 * Captures camera preview frames with the android.hardware.Camera API and passes them to linked
 * nodes without copying. A HandlerThread owns the camera: it starts when the preview surface is
 * ready (or at once with no view), opens the camera when its looper is prepared, and releases it
 * when the looper quits. Preview byte buffers circulate: onPreviewFrame wraps each filled buffer
 * in a pooled OutDataVideo and sends it to every output. Once all consumers release it, onDataIn
 * posts it to the camera thread, which returns the buffer to the camera and the wrapper to the
 * pool. Buffers are registered only after the first link, through readyData.
 */
package com.weldenor.media.capture;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.weldenor.media.base.Node;
import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.config.Config;
import com.weldenor.media.log.MLog;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class VideoCaptureAndroid extends VideoCapture {
    private final String TAG = getClass().getSimpleName();
    private Camera mCamera = null;
    /**
     * Serialises opening and releasing the camera with readyData, so buffers are never added while
     * the camera is being opened or released.
     */
    private ReentrantLock mLock = new ReentrantLock();
    /**
     * Pool of frame wrappers waiting for a preview frame. addCameraBuffer and the camera-thread
     * handler fill it, and onPreviewFrame drains it.
     */
    private final LinkedList<OutDataVideo> mDataListOut = new LinkedList<OutDataVideo>();
    private PreviewCallback mPreviewCallback = new PreviewCallback();
    private Camera.Size size;
    private Handler childHandler = null;
    /**
     * Becomes true on the first link. Until then the camera is given no callback buffers, so
     * onPreviewFrame receives no frames.
     */
    private boolean isNeedData = false;
    /**
     * Tags every wrapper made here, so onDataIn only recycles frames that this instance produced.
     */
    private int captureID = this.hashCode();
    private HandlerThread cameraThread;

    public VideoCaptureAndroid(int cameraID, int rotation, View videoView, Config.CaptureCapture captureConfig) {
        super(cameraID, rotation, videoView, captureConfig);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        setPreviewDisplaySurface(mVideoView);
    }

    public void startThread() {
        // The thread is created once and kept until stopThread clears it. Calling start again on a
        // running thread is skipped by the isAlive check.
        if (cameraThread == null) {
            cameraThread = new HandlerThread("camera capture", Process.THREAD_PRIORITY_FOREGROUND) {
                @Override
                protected void onLooperPrepared() {
                    // Created on the camera thread, so returned frames are handled there. It drops
                    // messages that arrive after the camera has been released.
                    childHandler = new Handler(cameraThread.getLooper()) {
                        public void handleMessage(Message msg) {
                            if (mCamera == null)
                                return;
                            OutDataVideo outDataVideo = (OutDataVideo) msg.obj;
                            mCamera.addCallbackBuffer(outDataVideo.data);
                            mDataListOut.add(outDataVideo);
                        }
                    };
                    MLog.d(TAG, "startCamera" + mCameraID);
                    // Opening the camera on this thread makes the Camera API deliver its callbacks
                    // to this looper.
                    startCamera();
                }

                @Override
                public void run() {
                    // super.run() returns only after quit(), so the camera is released on the same
                    // thread that opened it.
                    super.run();
                    MLog.d(TAG, "stopCamera" + mCameraID);
                    stopCamera();
                }
            };
        }
        if (!cameraThread.isAlive())
            cameraThread.start();
    }
    /**
     * Set by onDestroy so that later surface callbacks no longer start or stop the camera thread.
     */
    private boolean isDestroy = false;

    public void stopThread() {
        Log.e("capdebug", "stopThread");
        if (cameraThread != null) {
            // quit ends the looper so that run() releases the camera. join waits for that before
            // the field is cleared, so the next startThread builds a fresh thread.
            cameraThread.quit();
            try {
                cameraThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            cameraThread = null;
        }
    }

    protected void setPreviewDisplaySurface(View videoView) {
        if (videoView != null) {
            if (videoView instanceof TextureView) {
                TextureView textureView = (TextureView) videoView;
                // Starts now if the surface already exists. The listener below then restarts and
                // stops the thread as the surface comes and goes.
                if (textureView.isAvailable() && !isDestroy)
                    startThread();
                textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                        Log.e("capdebug", "onSurfaceTextureAvailable " + isDestroy);
                        if (!isDestroy)
                            startThread();
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                        Log.e("capdebug", "onSurfaceTextureDestroyed " + isDestroy);
                        if (!isDestroy)
                            stopThread();
                        // Returning false tells TextureView not to release the SurfaceTexture
                        // itself.
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                    }
                });
            } else if (videoView instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) videoView;
                if (surfaceView.getHolder().getSurface().isValid() && !isDestroy)
                    startThread();
                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                        Log.e("capdebug", "surfaceCreated " + isDestroy);
                        if (!isDestroy)
                            startThread();
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                        Log.e("capdebug", "surfaceDestroyed " + isDestroy);
                        if (!isDestroy)
                            stopThread();
                    }
                });

            }
        } else {
            // With no view the camera is still started, and startCamera sets no preview target.
            MLog.d(TAG, "setPreviewDisplaySurface VideoView == null");
            if(!isDestroy)
                startThread();
        }
    }


    protected void startCamera() {
        mLock.lock();
        try {

            // A repeated start keeps the camera that is already open.
            if (null != mCamera) {
                return;
            }
            mCamera = Camera.open(mCameraID);

            if (null == mCamera) {
                MLog.e(TAG, "Camera.open == null, mCameraID=" + mCameraID);
                return;

            }
            try {
                // Clears any preview or buffered callback left on the camera before configuring
                // it. If this throws, the start ends early.
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
            } catch (Throwable exc) {
                exc.printStackTrace();
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // Picks the supported preview size closest to the requested capture size. That size
            // also sets the byte count of every buffer.
            size = getBestViewSize(parameters, mCaptureWidth, mCaptureHeight);

            setCameraParameters(parameters, size);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            // Auto white balance is set only when the camera lists it as supported.
            List<String> whiteBalanceModes = mCamera.getParameters().getSupportedWhiteBalance();
            if (whiteBalanceModes != null && whiteBalanceModes.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }
            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            mCamera.setParameters(parameters);
            setCameraDisplayOrientation(mRotation, mCameraID, mCamera);
            // Buffers are added only once a consumer is linked. If linking happens after the
            // camera is open, readyData adds them instead.
            if (isNeedData) {
                addCameraBuffer(parameters);
            }
            // With buffered callbacks, frames reach mPreviewCallback only while buffers given
            // through addCallbackBuffer are available.
            mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
            if (mVideoView instanceof TextureView) {
                TextureView tureView = (TextureView) mVideoView;
                mCamera.setPreviewTexture(tureView.getSurfaceTexture());
            } else if (mVideoView instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) mVideoView;
                mCamera.setPreviewDisplay(surfaceView.getHolder());
            }
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    private void addCameraBuffer(android.hardware.Camera.Parameters parameters) {
        MLog.d(TAG, "addCameraBuffer" + this);
        // The byte count follows the preview format. For example, NV21 at 12 bits per pixel and
        // 1280x720 gives 1280*720*12/8 = 1382400 bytes.
        int byteSize = size.width * size.height * android.graphics.ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8;
        final int BUFFER_NUM = getCameraBufferSize();
        // Each byte buffer gets one matching wrapper, so the pool starts at the same count as the
        // camera's buffer queue.
        mDataListOut.clear();
        OutDataVideo mVideo;
        for (int i = 0; i < BUFFER_NUM; i++) {
            mVideo = new OutDataVideo(size.width, size.height);
            mVideo.setCaptureID(captureID);
            mDataListOut.add(mVideo);
            mCamera.addCallbackBuffer(new byte[byteSize]);
        }
    }

    /**
     * Number of preview buffers and wrappers to create. Subclasses can override it.
     */
    protected int getCameraBufferSize() {
        return 6;
    }

    protected void stopCamera() {
        MLog.d(TAG, "stopCamera");
        mLock.lock();
        try {
            if (null != mCamera) {
                // Callbacks are detached before release so that no frame is delivered for a
                // released camera.
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Sends the same wrapper, not a copy, to every output slot, and its flag holds how many of
     * them still use it. A null slot is passed straight to onDataIn, which counts as one release.
     * Returns the number of slots, where 0 means there was no consumer.
     */
    protected int putOutDataAllWithoutCopy(OutDataVideo data) {
        Object[] outArray = mOutQueueList.getArray();
        data.setFlag(outArray.length);
        for (Object o : outArray) {
            if (o != null) {
                ((Node) o).putIn(data);
            } else
                onDataIn(data);
        }
        return outArray.length;
    }

    @Override
    public void onDataIn(OutDataVideo data) {
        // Only the release that brings the count to 0 posts the wrapper to the camera thread,
        // which returns the buffer. With two outputs the flag starts at 2, so only the second
        // decFlag reaches 0. Wrappers from another capture instance are ignored.
        if (data.decFlag() == 0 && captureID == data.getCaptureID()) {
            childHandler.sendMessage(childHandler.obtainMessage(0, data));
        }
    }

    @Override
    public void changeCaptureParam(int width, int height, int fps) {

    }

    @Override
    public void link(Node<OutDataVideo, ?> out, int link_index) {
        // Registers buffers before linking, so frames start flowing to the new output.
        readyData();
        super.link(out, link_index);
    }

    @Override
    public int link(Node<OutDataVideo, ?> out) {
        readyData();
        return super.link(out);
    }


    private void readyData() {
        // The unlocked check skips the lock once data is enabled. The check is repeated under the
        // lock so that buffers are added only once.
        if (isNeedData)
            return;
        mLock.lock();
        if (!isNeedData) {
            isNeedData = true;
            if (mCamera != null)
                addCameraBuffer(mCamera.getParameters());
        }
        mLock.unlock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        stopThread();
    }

    private class PreviewCallback implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (data == null) {
                return;
            }
            OutDataVideo outDataVideo;
            // An empty pool gets a new wrapper, so the pool can grow beyond the initial buffer
            // count.
            if (mDataListOut.isEmpty()) {
                MLog.e(TAG, "onPreviewFrame new OutDataVideo");
                outDataVideo = new OutDataVideo(size.width, size.height);
                outDataVideo.setCaptureID(captureID);
            } else {
                outDataVideo = mDataListOut.removeFirst();
            }
            // The wrapper carries the camera's own buffer, so the camera cannot refill it until
            // the camera thread hands it back.
            outDataVideo.data = data;
            outDataVideo.time = System.currentTimeMillis();
            int result = putOutDataAllWithoutCopy(outDataVideo);
            // With no outputs, the buffer goes straight back to the camera and the wrapper back to
            // the pool.
            if (result == 0) {
                camera.addCallbackBuffer(outDataVideo.data);
                outDataVideo.data = null;
                mDataListOut.add(outDataVideo);
            }
        }
    }
    @Override
    public void setTextureView(View textureView) {
        // A new view is taken only when none was set. The camera thread is then stopped and
        // started again for the new surface.
        if(this.mVideoView==null){
            super.setTextureView(textureView);
            stopThread();
            setPreviewDisplaySurface(textureView);
        }else
        {
            MLog.e(TAG, "all ready has mVideoView");
        }
    }

    /**
     * Set the requested camera parameters. Picks the supported FPS range closest to the requested FPS,
     * and sets the NV21 preview format and the given preview size.
     **/
    @SuppressWarnings("deprecation")
    protected void setCameraParameters(Camera.Parameters parameters, Camera.Size size) {
        MLog.d(TAG, "setCameraParameters " + mCaptureFPS);

        final List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();
        // Camera fps ranges are scaled by 1000, so 30 fps is searched as 30000.
        int[] range = findClosestEnclosingFpsRange(mCaptureFPS * 1000, supportedFpsRanges);

        // When no ranges are supported, this sets 0 to 0.
        parameters.setPreviewFpsRange(range[0], range[1]);
        MLog.d(TAG, "width from size is " + size.width + " height from size is " + size.height);

        int format = ImageFormat.NV21;

        parameters.setPreviewFormat(format);
        parameters.setPreviewSize(size.width, size.height);
    }

    private static int[] findClosestEnclosingFpsRange(int expectedFps, List<int[]> fpsRanges) {
        MLog.d("Searching for closest fps range from " + expectedFps);
        if (fpsRanges == null || fpsRanges.size() == 0) {
            return new int[]{0, 0};
        }
        // Starts from the first range even if it does not contain the target, and only ranges that
        // contain it can replace it. For 30000, [15000,30000] scores 15000 and [30000,30000]
        // scores 0, so the fixed range wins, while [7000,60000] at 53000 loses to both.
        int[] closestRange = fpsRanges.get(0);
        int measure = Math.abs(closestRange[0] - expectedFps) + Math.abs(closestRange[1] - expectedFps);
        for (int[] range : fpsRanges) {
            MLog.d("support range:" + range[0] + " " + range[1]);
            if (range[0] > expectedFps || range[1] < expectedFps) {
                continue;
            }
            int curMeasure = Math.abs(range[0] - expectedFps) + Math.abs(range[1] - expectedFps);
            MLog.d("abs is " + curMeasure + " curRange is " + range[0]);
            if (curMeasure < measure) {
                closestRange = range;
                measure = curMeasure;
                MLog.d("a better range has been found: w=" + closestRange[0] + ",h=" + closestRange[1]);
            }
        }
        MLog.d("The closest fps range is 0=" + closestRange[0] + ",1=" + closestRange[1]);
        return closestRange;
    }

    @SuppressWarnings("deprecation")
    private static Camera.Size getBestViewSize(Camera.Parameters parameters, int surfaceWidth, int surfaceHeight) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Each size is scored by the sum of its width and height differences, and on a tie the
        // earliest size wins. For a 1280x720 request, 1280x720 scores 0 and 1920x1080 scores 1000.
        int mSum = Math.abs(sizes.get(0).height - surfaceHeight) + Math.abs(sizes.get(0).width - surfaceWidth);
        int minIndex = 0;
        for (int i = 0; i < sizes.size(); i++) {
            if (Math.abs(sizes.get(i).height - surfaceHeight) + Math.abs(sizes.get(i).width - surfaceWidth) < mSum) {
                minIndex = i;
                mSum = Math.abs(sizes.get(i).height - surfaceHeight) + Math.abs(sizes.get(i).width - surfaceWidth);
            }
            MLog.d("width is **** " + sizes.get(i).width + "   height is *** " + sizes.get(i).height);
            // A 704x576 request returns 640x480 as soon as that size is reached in the list, even
            // if a closer size comes later.
            if (sizes.get(i).width == 640 && sizes.get(i).height == 480) {// a 704x576 (D1) request takes 640x480 directly
                if (surfaceHeight == 576 && surfaceWidth == 704) {
                    return sizes.get(i);
                }
            }
        }
        return sizes.get(minIndex);
    }

    private static void setCameraDisplayOrientation(int rotation, int cameraId, android.hardware.Camera camera) {
        int degrees = 90;// fixed; the rotation argument is only logged
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: a sensor orientation of 270 gives (270+90)%360 = 0, then
            // (360-0)%360 = 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back camera example: a sensor orientation of 90 gives (90-90+360)%360 = 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        try {
            MLog.d("VideoCapture", "setDisplayOrientation=" + result + " CameraInfo=" + info.orientation + " rotationDegrees" + rotation);
            camera.setDisplayOrientation(result);
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

}
