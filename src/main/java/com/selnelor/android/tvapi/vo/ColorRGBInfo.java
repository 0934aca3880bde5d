/*
 * Red, green and blue ints with no setters, so they are fixed after construction and read back
 * only as text.
 */
package com.selnelor.android.tvapi.vo;

public class ColorRGBInfo {
    private int Red;
    private int Green;
    private int Blue;

    public ColorRGBInfo() {
    }

    public ColorRGBInfo(int Red, int Green, int Blue) {
        this.Red = Red;
        this.Green = Green;
        this.Blue = Blue;
    }

    @Override
    public String toString() {
        return "ColorRGBInfo [" + "Red=" + Red + ", " + "Green=" + Green + ", " + "Blue=" + Blue + "]";
    }
}
