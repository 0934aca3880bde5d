/*
 * Describes a video stream: it adds a frame rate and a width/height pair to the base stream
 * fields, and defines codec name constants for H.264 and H.265.
 */
package com.weldenor.media.info;

public class StreamInfoVideo extends StreamInfo {
    private int fps;
    private Resolution resolution = new Resolution();

    public static final String V_H264 = "h264";
    public static final String V_H265 = "h265";

    class Resolution {
        int w;
        int h;
    }

    public StreamInfoVideo(int fps) {
        this.fps = fps;
    }

    public StreamInfoVideo() {
    }

    public StreamInfoVideo(long mid, int bitrate, String codec, String direction, int fps) {
        super(mid, bitrate, codec, direction);

        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    /**
     * Writes into the one Resolution instance made with this object, so each call overwrites both
     * values in place.
     */
    public void setResolution(int w, int h){
        resolution.w = w;
        resolution.h = h;
    }
}
