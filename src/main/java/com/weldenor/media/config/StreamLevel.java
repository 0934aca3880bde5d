/*
 * Describes one selectable stream: its resolution, frame rate, an inclusive bitrate range from
 * bmin to bmax, and a target bitrate that StreamConfig measures distances against.
 */
package com.weldenor.media.config;

public class StreamLevel {
    int width;
    int height;
    int bmin;
    int bmax;
    /**
     * Nothing checks that it lies within bmin–bmax; in StreamConfigLG's sub level it equals bmin.
     */
    int target;
    int fps;

    public StreamLevel(int width, int height, int bmin, int bmax, int target, int fps) {
        this.width = width;
        this.height = height;
        this.bmin = bmin;
        this.bmax = bmax;
        this.target = target;
        this.fps = fps;
    }

    /**
     * Leaves every field at zero, so isInLevel is true only for bitrate 0 until the setters fill
     * the fields in.
     */
    public StreamLevel() {
    }

    public boolean isInLevel(int bitrate) {
        // Both ends are inclusive: for a 100–500 range, bitrates 100 and 500 both match and 501
        // does not.
        if (bitrate >= bmin && bitrate <= bmax) {
            return true;
        } else {
            return false;
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getBmin() {
        return bmin;
    }

    public void setBmin(int bmin) {
        this.bmin = bmin;
    }

    public int getBmax() {
        return bmax;
    }

    public void setBmax(int bmax) {
        this.bmax = bmax;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    @Override
    public String toString() {
        return "StreamLevel{" +
                "height=" + height +
                ", width=" + width +
                ", bmin=" + bmin +
                ", bmax=" + bmax +
                ", target=" + target +
                ", fps=" + fps +
                '}';
    }
}
