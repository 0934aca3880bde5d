/*
 * Plain bean describing one stream's id, bitrate, codec format and direction; it can be filled
 * field by field or through the full constructor.
 */
package com.weldenor.media.info;

/**
 * 流统计信息，direction 为 "up" 或 "down"
 */
public class StreamInfo {
    private long mid;
    private int bitrate;
    private String format;
    private String direction;

    public StreamInfo() {
    }

    /**
     * The codec argument is stored as format and read back with getFormat.
     */
    public StreamInfo(long mid, int bitrate, String codec, String direction) {
        this.mid = mid;
        this.bitrate = bitrate;
        this.format = codec;
        this.direction = direction;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
