/*
 * Same shape as PlayAudioParam: a mid and an int bEnable.
 */
package com.weldenor.browser.mode;

public class UpAudioParam {
    private long mid;
    private int bEnable;

    public long getMid() {
        return mid;
    }

    public int getbEnable() {
        return bEnable;
    }
}
