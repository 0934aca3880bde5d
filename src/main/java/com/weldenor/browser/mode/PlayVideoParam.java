/*
 * Pairs a long mid with a Rect. Both are set by the constructor and can only be read afterwards.
 */
package com.weldenor.browser.mode;

import com.weldenor.media.ui.Rect;

public class PlayVideoParam {
    private long mid;
    private Rect rect;

    public PlayVideoParam(long mid, Rect rect) {
        this.mid = mid;
        this.rect = rect;
    }

    public long getMid() {
        return mid;
    }

    public Rect getRect() {
        return rect;
    }
}
