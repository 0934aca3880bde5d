/*
 * Loads the ffmpeg_jni native library when the class is first used, and returns a new decoder or
 * encoder on each call.
 */
package com.weldenor.ffmpeg;

/**
 * FFmpeg 软编解码 JNI 入口
 */
public class FFmpegJni {

    static {
        System.loadLibrary("ffmpeg_jni");
    }

    public static VideoDecoder getVideoDecoder() {
        return new VideoDecoder();
    }

    public static VideoEncoder getVideoEncoder() {
        return new VideoEncoder();
    }
}
