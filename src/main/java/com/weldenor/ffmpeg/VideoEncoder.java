/*
 * Declares the native H.264 encoder calls. Native code keeps its state behind address, and the
 * package-private constructor leaves creation to FFmpegJni.
 */
package com.weldenor.ffmpeg;

/**
 * FFmpeg H.264 软编码器，native 状态保存在 address
 */
public class VideoEncoder {

    private long address;

    VideoEncoder() {
    }

    /**
     * @return 小于0表示失败
     */
    public native int init(int width, int height, int bitrateKbps, int fps);

    public native int release();

    public native int encode(byte[] i420, byte[] out);

    public native int encode_yu12(byte[] yv12, byte[] out);

    public native void requestIFrame();

    public native void changeBitrate(int bitrate);
}
