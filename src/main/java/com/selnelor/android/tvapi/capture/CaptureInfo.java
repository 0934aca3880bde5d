/*
 * Value holder for a capture's type, width W, height H and phyaddr.
 */
package com.selnelor.android.tvapi.capture;

public class CaptureInfo {
    private int type;
    private int W;
    private int H;
    private int phyaddr;

    /**
     * The no-argument form leaves every field 0.
     */
    public CaptureInfo() {
    }

    public CaptureInfo(int type, int W, int H, int phyaddr) {
        this.type = type;
        this.W = W;
        this.H = H;
        this.phyaddr = phyaddr;
    }

    /**
     * type and phyaddr have getters but no setters, so only the four-argument constructor sets
     * them; W and H can still change later.
     */
    public int gettype() {
        return type;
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

    public int getphyaddr() {
        return phyaddr;
    }

    @Override
    public String toString() {
        return "CaptureInfo [" + "type=" + type + ", " + "W=" + W + ", " + "H=" + H + ", " + "phyaddr=" + phyaddr + "]";
    }
}
