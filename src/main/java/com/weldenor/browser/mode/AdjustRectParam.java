/*
 * Read-only request holding a Rect, doubles x, y, w and h, an int z and a screen id. Its fields
 * are private and it has no setters or field-setting constructor, so only reflection, such as
 * Gson's, can fill them.
 */
package com.weldenor.browser.mode;

import com.weldenor.media.ui.Rect;

public class AdjustRectParam {
    private Rect rect;
    private double x;
    private double y;
    private int z;
    private double w;
    private double h;
    private int screenId;

    public Rect getRect() {
        return rect;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public double getW() {
        return w;
    }

    public double getH() {
        return h;
    }

    public int getScreenId() {
        return screenId;
    }
}
