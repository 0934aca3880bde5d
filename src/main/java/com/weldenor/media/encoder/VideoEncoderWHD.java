/*
 * Variant of the Android encoder that adds profile and level keys to the media format. It reports
 * a fixed color format as preferred and scales YV12 input into the codec buffer with libyuv. On
 * destroy it also drops mNewByte after the parent's cleanup.
 */
package com.weldenor.media.encoder;

import android.media.MediaFormat;

import com.libyuv.util.YuvUtil;

import java.nio.ByteBuffer;

public class VideoEncoderWHD extends VideoEncoderAndroid {
    private static final int MTK_YUV_COLORFORMAT = 2130706944;


    public VideoEncoderWHD(int encoderWidth, int encoderHeight, int bitrate, int frameRate) {
        super(encoderWidth, encoderHeight, bitrate, frameRate);
    }

    @Override
    protected void onConfigMediaFormat(MediaFormat mediaFormat) {
        super.onConfigMediaFormat(mediaFormat);

        mediaFormat.setInteger("profile", 8);
        mediaFormat.setInteger("level", 512);
    }

    @Override
    protected void swapSizeOfYUV420(byte[] input, int w, int h, int output_w, int output_h, ByteBuffer buff){
        // Same size is a plain copy, so the codec input is always filled.
        YuvUtil.scaleYV12Buffer(input, w, h, buff, output_w, output_h, 0);
    }

    @Override
    public int getPreferColorFormat() {
        return MTK_YUV_COLORFORMAT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mNewByte = null;
    }
}
