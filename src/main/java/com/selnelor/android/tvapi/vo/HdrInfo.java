/*
 * Holds a ColorSpace and a GammaType as ints, both passed to the constructor and changeable
 * through Set methods. HdrFixModeInfo keeps a reference to an instance, so setting a field here
 * changes what that holder reports.
 */
package com.selnelor.android.tvapi.vo;

public class HdrInfo {
    private int ColorSpace;
    private int GammaType;

    public HdrInfo(int ColorSpace, int GammaType) {
        this.ColorSpace = ColorSpace;
        this.GammaType = GammaType;
    }

    public int getColorSpace() {
        return this.ColorSpace;
    }

    public void SetColorSpace(int ColorSpace) {
        this.ColorSpace = ColorSpace;
    }

    public int getGammaType() {
        return this.GammaType;
    }

    public void SetGammaType(int GammaType) {
        this.GammaType = GammaType;
    }

    @Override
    public String toString() {
        return "HdrInfo [ColorSpace=" + this.ColorSpace + ", GammaType=" + this.GammaType + "]";
    }
}
