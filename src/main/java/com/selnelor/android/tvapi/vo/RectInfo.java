/*
 * A mutable rectangle whose X and Y give its position and W and H its size, all ints with getters
 * and setters. Nothing keeps W or H positive.
 */
package com.selnelor.android.tvapi.vo;

public class RectInfo {
    private int X;
    private int Y;
    private int W;
    private int H;

    public RectInfo() {
    }

    /**
     * Position comes first, then size.
     */
    public RectInfo(int X, int Y, int W, int H) {
        this.X = X;
        this.Y = Y;
        this.W = W;
        this.H = H;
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

    public int getW() {
        return W;
    }

    public void setW(int W) {
        this.W = W;
    }

    public int getH() {
        return H;
    }

    public void setH(int H) {
        this.H = H;
    }

    @Override
    public String toString() {
        return "RectInfo [" + "X=" + X + ", " + "Y=" + Y + ", " + "W=" + W + ", " + "H=" + H + "]";
    }
}
