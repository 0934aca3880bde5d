/*
 * Holds an enable flag and a rectangle given by X, Y, Width and Height.
 */
package com.selnelor.android.tvapi.vo;

public class AmbiLightInfo {
    private boolean Enable;
    private int X;
    private int Y;
    private int Width;
    private int Height;

    public AmbiLightInfo() {
    }

    /**
     * Enable, Width and Height are fixed here, since only X and Y have setters.
     */
    public AmbiLightInfo(boolean Enable, int X, int Y, int Width, int Height) {
        this.Enable = Enable;
        this.X = X;
        this.Y = Y;
        this.Width = Width;
        this.Height = Height;
    }

    public boolean getEnable() {
        return Enable;
    }

    public int getX() {
        return X;
    }

    public void setX(int X) {
        this.X = X;
    }

    public int getY() {
        return Y;
    }

    public void setY(int Y) {
        this.Y = Y;
    }

    public int getWidth() {
        return Width;
    }

    public int getHeight() {
        return Height;
    }

    @Override
    public String toString() {
        // Fields print in declaration order.
        return "AmbiLightInfo [" + "Enable=" + Enable + ", " + "X=" + X + ", " + "Y=" + Y + ", " + "Width=" + Width + ", " + "Height=" + Height + "]";
    }
}
