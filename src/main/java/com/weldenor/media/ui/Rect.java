/*
 * Describes one window placement requested by the page and gives each instance a process-wide
 * unique winID when it is built; the other fields are plain values with getters and setters.
 */
package com.weldenor.media.ui;

/**
 * 页面传来的窗口位置，x/y/w/h 为父布局的比例，z 为层级，winID 为窗口标识
 */
public class Rect {
    /**
     * Shared counter for winIDs; it is never reset, so ids keep rising for the life of the
     * process.
     */
    private static int sWinID = 0;

    private int winID;
    private double x;
    private double y;
    private int z;
    private double w;
    private double h;
    private int screenId;

    public Rect(double x, double y, int z, double w, double h) {
        // Screen 0 is used when no screen is given.
        this(x, y, z, w, h, 0);
    }

    public Rect(double x, double y, int z, double w, double h, int screenId) {
        // The class lock makes concurrent constructions get distinct ids; the first Rect gets 1.
        synchronized (Rect.class) {
            this.winID = ++sWinID;
        }
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        this.h = h;
        this.screenId = screenId;
    }

    public int getWinID() {
        return winID;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public double getW() {
        return w;
    }

    public void setW(double w) {
        this.w = w;
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    @Override
    public String toString() {
        return "Rect{winID=" + winID + ", x=" + x + ", y=" + y + ", z=" + z + ", w=" + w + ", h=" + h + ", screenId=" + screenId + '}';
    }
}
