/*
 * Carries an enable flag, a rectangle given by X, Y, Width and Height, and two counts, Hnum and
 * Vnum. Only X and Y have setters, so the other five values stay as the seven-argument constructor
 * set them. The no-argument constructor leaves the flag false and every int zero.
 */
package com.selnelor.android.tvapi.vo;

public class EuropeAmbiLightInfo {
    private boolean Enable;
    private int X;
    private int Y;
    private int Width;
    private int Height;
    private int Hnum;
    private int Vnum;

    public EuropeAmbiLightInfo() {
    }

    /**
     * Arguments are stored as given, with no sign or range check.
     */
    public EuropeAmbiLightInfo(boolean Enable, int X, int Y, int Width, int Height, int Hnum, int Vnum) {
        this.Enable = Enable;
        this.X = X;
        this.Y = Y;
        this.Width = Width;
        this.Height = Height;
        this.Hnum = Hnum;
        this.Vnum = Vnum;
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

    public int getHnum() {
        return Hnum;
    }

    public int getVnum() {
        return Vnum;
    }

    @Override
    public String toString() {
        return "EuropeAmbiLightInfo [" + "Enable=" + Enable + ", " + "X=" + X + ", " + "Y=" + Y + ", " + "Width=" + Width + ", " + "Height=" + Height + ", " + "Hnum=" + Hnum + ", " + "Vnum=" + Vnum + "]";
    }
}
