/*
 * A read-only mid and an int bEnable flag rather than a boolean.
 */
package com.weldenor.browser.mode;

public class PlayAudioParam {
    private long mid;
    private int bEnable;

    public long getMid() {
        return mid;
    }

    public int getbEnable() {
        return bEnable;
    }
}
