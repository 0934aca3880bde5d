/*
 * A mid, a bitrate and a type. Only the bitrate is settable, so it can be changed after parsing.
 */
package com.weldenor.browser.mode;

public class UpVideoParam {
    private long mid;
    private int bitrate;
    private int type;

    public long getMid() {
        return mid;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getType() {
        return type;
    }
}
