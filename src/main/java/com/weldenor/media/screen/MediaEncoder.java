/*
 * Records a display into H.264 and hands each encoded frame to a callback as a byte array. On its
 * own thread, run builds an AVC encoder with a Surface input and wraps that surface in an
 * EGLRender. It then points a virtual display, from a MediaProjection or a DisplayManager
 * depending on the constructor, at the render's decode surface. The render's onUpdate callback
 * drains one encoder output per call: a format change captures sps and pps, and key frames are
 * prefixed with them before delivery. Setters take effect only before the thread starts, because
 * prepareEncoder reads the fields once.
 */
package com.weldenor.media.screen;

import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MediaEncoder extends Thread {
    private final String TAG = "MediaEncoder";

    private MediaCodec mEncoder;
    private int mVideoTrackIndex;
    private final String mime_type = MediaFormat.MIMETYPE_VIDEO_AVC;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private Surface surface;

    private int screen_width, screen_height, screen_dpi;
    /**
     * Bits per second for KEY_BIT_RATE; the default is 1 Mbps.
     */
    private int frame_bit = 1000000;
    /**
     * Seconds between key frames; at the default 10 fps that is about one every 50 frames.
     */
    private int frame_internal = 5;
    /**
     * Microseconds to wait for an output buffer, here 10 ms.
     */
    private final int TIMEOUT_US = 10000;
    private int video_fps = 10;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private DisplayManager displayManager;
    private EGLRender eglRender;
    private OnScreenCallBack onScreenCallBack;
    /**
     * Filled from csd-0 and csd-1 when the output format changes; null until then.
     */
    private byte[] sps = null;
    private byte[] pps = null;

    public interface OnScreenCallBack {
        public void onScreenInfo(byte[] data);
        public void onCutScreen(Bitmap bitmap);
    }

    /**
     * Set this before start: the frame and cut-screen paths call it without a null check.
     */
    public void setOnScreenCallBack(OnScreenCallBack onScreenCallBack) {
        this.onScreenCallBack = onScreenCallBack;
    }

    public MediaEncoder(MediaProjection projection, int screen_width, int screen_height, int screen_dpi) {
        this.projection = projection;
        initScreenInfo(screen_width, screen_height, screen_dpi);
    }

    public MediaEncoder(DisplayManager displayManager, int screen_width, int screen_height, int screen_dpi) {
        this.displayManager = displayManager;
        initScreenInfo(screen_width, screen_height, screen_dpi);
    }

    private void initScreenInfo(int screen_width, int screen_height, int screen_dpi) {
        this.screen_width = screen_width;
        this.screen_height = screen_height;
        this.screen_dpi = screen_dpi;
    }

    /**
     * Read only in prepareEncoder, so a call after the thread has started has no effect.
     */
    public MediaEncoder setVideoFPS(int fps) {
        video_fps = fps;
        return this;
    }

    public MediaEncoder setVideoBit(int bit) {
        frame_bit = bit;
        return this;
    }

    @Override
    public void run() {
        // Thread was built without a Runnable, so this call does nothing.
        super.run();
        try {
            prepareEncoder();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (projection != null) {
            // The MediaProjection path creates a display only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                virtualDisplay = projection.createVirtualDisplay("screen", screen_width, screen_height, screen_dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, eglRender.getDecodeSurface(), null, null);
            }
        } else {
            virtualDisplay = displayManager.createVirtualDisplay("screen", screen_width, screen_height, screen_dpi, eglRender.getDecodeSurface(), DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC);
        }
        startRecordScreen();
        release();
    }

    /**
     * 初始化编码器
     *
     * @throws IOException
     */
    private void prepareEncoder() throws IOException {
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime_type,
                screen_width, screen_height);

        // Surface color format means frames come from the input surface rather than from queued
        // byte buffers.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, frame_bit);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, video_fps);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, frame_internal);

        mEncoder = MediaCodec.createEncoderByType(mime_type);


        mEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // createInputSurface must come after configure and before start; EGLRender draws into this
        // surface to feed the encoder.
        surface = mEncoder.createInputSurface();
        eglRender = new EGLRender(surface, screen_width, screen_height, video_fps);
        eglRender.setCallBack(new EGLRender.onFrameCallBack() {
            @Override
            public void onUpdate() {
                // Each rendered frame triggers one drain of the encoder output.
                startEncode();
            }

            @Override
            public void onCutScreen(Bitmap bitmap) {
                onScreenCallBack.onCutScreen(bitmap);
            }
        });
        mEncoder.start();
    }

    /**
     * 开始截屏
     */
    private void startRecordScreen() {
        // start record
        eglRender.start();
        release();
    }

    /**
     * 开始编码
     */
    private void startEncode() {
        // Waits up to TIMEOUT_US. Try-again and other negative codes fall through without any
        // action, so each call handles at most one buffer.
        int outputBufferIndex = mEncoder.dequeueOutputBuffer(mBufferInfo,
                TIMEOUT_US);
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            resetOutputFormat();
        } else if (outputBufferIndex >= 0) {
            // getOutputBuffer(int) exists from API 21; older levels index the shared buffer array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ByteBuffer outputBuffer = mEncoder.getOutputBuffer(outputBufferIndex);
                encodeToVideoTrack(outputBuffer);
            } else {
                ByteBuffer[] outputBuffers = mEncoder.getOutputBuffers();
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                encodeToVideoTrack(outputBuffer);
            }
            // false means the buffer goes back to the codec without being rendered, since the
            // encoder has no output surface.
            mEncoder.releaseOutputBuffer(outputBufferIndex, false);

        }
    }

    /**
     * 取出编码后的帧数据并回调
     */
    private void encodeToVideoTrack(ByteBuffer encodeData) {
        // Codec config buffers are zeroed so they are dropped below; sps and pps come from the
        // output format instead.
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            mBufferInfo.size = 0;
        }
        if (mBufferInfo.size == 0) {
            Log.d(TAG, "info.size == 0, drop it.");
            encodeData = null;
        } else {
            Log.d(TAG, "got buffer, info: size=" + mBufferInfo.size
                    + ", presentationTimeUs=" + mBufferInfo.presentationTimeUs
                    + ", offset=" + mBufferInfo.offset);
        }
        if (encodeData != null) {
            ((Buffer) encodeData).position(mBufferInfo.offset);
            ((Buffer) encodeData).limit(mBufferInfo.offset + mBufferInfo.size);

            byte[] encodehData;
            // Only flags exactly equal to the key-frame bit take this branch. Example: with a
            // 5000-byte frame, 20-byte sps and 8-byte pps, the array is 5028 bytes, with pps at 20
            // and frame data from 28. It needs sps and pps, which the format-change path captures.
            if (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {   //关键帧需要加上sps、pps
                encodehData = new byte[mBufferInfo.size + sps.length + pps.length];
                System.arraycopy(sps, 0, encodehData, 0, sps.length);
                System.arraycopy(pps, 0, encodehData, sps.length, pps.length);
                encodeData.get(encodehData, sps.length + pps.length, mBufferInfo.size);
            } else {
                encodehData = new byte[mBufferInfo.size];
                encodeData.get(encodehData, 0, mBufferInfo.size);
            }
            onScreenCallBack.onScreenInfo(encodehData);
            Log.e("---", "send:" + mBufferInfo.size + "\tflag:" + mBufferInfo.flags);
        }
    }

    private void resetOutputFormat() {
        MediaFormat newFormat = mEncoder.getOutputFormat();
        Log.i(TAG, "output format changed.\n new format: " + newFormat.toString());
        getSpsPpsByteBuffer(newFormat);
        Log.i(TAG, "started media muxer, videoIndex=" + mVideoTrackIndex);
    }

    /**
     * 获取推流必须要的参数sps pps
     *
     * @param newFormat
     */
    private void getSpsPpsByteBuffer(MediaFormat newFormat) {
        // array() returns the whole backing array, regardless of the buffer's position and limit.
        sps = newFormat.getByteBuffer("csd-0").array();
        pps = newFormat.getByteBuffer("csd-1").array();
    }

    /**
     * 停止屏幕录制
     */
    public void stopScreen() {
        // eglRender is null until prepareEncoder runs, so before that this does nothing.
        if (eglRender != null)
            eglRender.stop();
    }

    /**
     * 释放编码器
     */
    public void release() {
        // Nulling the encoder after stop and release lets a second call skip it.
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
    }

    public void cutScreen() {
        // The bitmap arrives later through onCutScreen; eglRender exists only after the thread has
        // run prepareEncoder.
        eglRender.cutScreen();
    }
}
