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

    public void setEnable(boolean Enable) {
        this.Enable = Enable;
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

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    public int getHnum() {
        return Hnum;
    }

    public void setHnum(int Hnum) {
        this.Hnum = Hnum;
    }

    public int getVnum() {
        return Vnum;
    }

    public void setVnum(int Vnum) {
        this.Vnum = Vnum;
    }

    @Override
    public String toString() {
        return "EuropeAmbiLightInfo [" + "Enable=" + Enable + ", " + "X=" + X + ", " + "Y=" + Y + ", " + "Width=" + Width + ", " + "Height=" + Height + ", " + "Hnum=" + Hnum + ", " + "Vnum=" + Vnum + "]";
    }
}
