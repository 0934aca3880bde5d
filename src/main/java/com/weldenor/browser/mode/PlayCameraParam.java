/*
 * Holds one Rect, set once by the constructor and never replaced.
 */
package com.weldenor.browser.mode;

import com.weldenor.media.ui.Rect;

public class PlayCameraParam {
    private Rect rect;

    public PlayCameraParam(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }
}
