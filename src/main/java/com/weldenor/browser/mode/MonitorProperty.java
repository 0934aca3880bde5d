/*
 * Width, height and fps as ints. Only fps has a setter, so width and height keep their parsed
 * values.
 */
package com.weldenor.browser.mode;

public class MonitorProperty {
    private int width;
    private int height;
    private int fps;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
