/*
 * Two read-only ints, w and h, with no setters.
 */
package com.weldenor.browser.mode;

public class VideoCaptureParam {
    private int w;
    private int h;

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
