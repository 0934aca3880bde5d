/*
 * Stores five int values keyed by the points 0, 25, 50, 75 and 100, each with its own getter and
 * setter. No value is checked against the others, so nothing keeps them ordered or within a range.
 */
package com.selnelor.android.tvapi.vo;

public class NLAPointInfo {
    private int X0;
    private int X25;
    private int X50;
    private int X75;
    private int X100;

    public NLAPointInfo() {
    }

    /**
     * Arguments map to the points in order, so the first goes to X0 and the last to X100.
     */
    public NLAPointInfo(int X0, int X25, int X50, int X75, int X100) {
        this.X0 = X0;
        this.X25 = X25;
        this.X50 = X50;
        this.X75 = X75;
        this.X100 = X100;
    }

    public int getX0() {
        return X0;
    }

    public void setX0(int X0) {
        this.X0 = X0;
    }

    public int getX25() {
        return X25;
    }

    public void setX25(int X25) {
        this.X25 = X25;
    }

    public int getX50() {
        return X50;
    }

    public void setX50(int X50) {
        this.X50 = X50;
    }

    public int getX75() {
        return X75;
    }

    public void setX75(int X75) {
        this.X75 = X75;
    }

    public int getX100() {
        return X100;
    }

    public void setX100(int X100) {
        this.X100 = X100;
    }

    @Override
    public String toString() {
        return "NLAPointInfo [" + "X0=" + X0 + ", " + "X25=" + X25 + ", " + "X50=" + X50 + ", " + "X75=" + X75 + ", " + "X100=" + X100 + "]";
    }
}
