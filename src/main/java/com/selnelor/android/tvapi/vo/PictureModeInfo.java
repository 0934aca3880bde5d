/*
 * Groups brightness, contrast, saturation and hue as plain ints, each with a getter and setter. No
 * method limits the values, so any int, negatives included, is kept as set and shown by toString.
 */
package com.selnelor.android.tvapi.vo;

public class PictureModeInfo {
    private int Brightness;
    private int Contrast;
    private int Saturation;
    private int Hue;

    public PictureModeInfo() {
    }

    /**
     * Argument order is brightness, contrast, saturation, hue; swapping two of these ints still
     * compiles.
     */
    public PictureModeInfo(int Brightness, int Contrast, int Saturation, int Hue) {
        this.Brightness = Brightness;
        this.Contrast = Contrast;
        this.Saturation = Saturation;
        this.Hue = Hue;
    }

    public int getBrightness() {
        return Brightness;
    }

    public void setBrightness(int Brightness) {
        this.Brightness = Brightness;
    }

    public int getContrast() {
        return Contrast;
    }

    public void setContrast(int Contrast) {
        this.Contrast = Contrast;
    }

    public int getSaturation() {
        return Saturation;
    }

    public void setSaturation(int Saturation) {
        this.Saturation = Saturation;
    }

    public int getHue() {
        return Hue;
    }

    public void setHue(int Hue) {
        this.Hue = Hue;
    }

    @Override
    public String toString() {
        return "PictureModeInfo [" + "Brightness=" + Brightness + ", " + "Contrast=" + Contrast + ", " + "Saturation=" + Saturation + ", " + "Hue=" + Hue + "]";
    }
}
