/*
 * Mutable holder for a Gain value and seven ints, DRC0 to DRC6, each with its own getter and
 * setter. Values default to 0 from the implicit constructor and are never range-checked.
 */
package com.selnelor.android.tvapi.vo;

public class DRCInfo {
    /**
     * Declared first, but toString prints it last, after DRC0 to DRC6.
     */
    private int Gain;

    /**
     * Seven separate fields rather than an array, so code that walks them must call each getter by
     * name; there is no index-based access.
     */
    private int DRC0;
    private int DRC1;
    private int DRC2;
    private int DRC3;
    private int DRC4;
    private int DRC5;
    private int DRC6;

    public int getDRC0() {
        return this.DRC0;
    }

    public void setDRC0(int dRC0) {
        this.DRC0 = dRC0;
    }

    public int getDRC1() {
        return this.DRC1;
    }

    public void setDRC1(int dRC1) {
        this.DRC1 = dRC1;
    }

    public int getDRC2() {
        return this.DRC2;
    }

    public void setDRC2(int dRC2) {
        this.DRC2 = dRC2;
    }

    public int getDRC3() {
        return this.DRC3;
    }

    public void setDRC3(int dRC3) {
        this.DRC3 = dRC3;
    }

    public int getDRC4() {
        return this.DRC4;
    }

    public void setDRC4(int dRC4) {
        this.DRC4 = dRC4;
    }

    public int getDRC5() {
        return this.DRC5;
    }

    public void setDRC5(int dRC5) {
        this.DRC5 = dRC5;
    }

    public int getDRC6() {
        return this.DRC6;
    }

    public void setDRC6(int dRC6) {
        this.DRC6 = dRC6;
    }

    public int getGain() {
        return this.Gain;
    }

    public void setGain(int gain) {
        this.Gain = gain;
    }

    @Override
    public String toString() {
        return "DRCInfo [DRC0=" + this.DRC0 + ", DRC1=" + this.DRC1 + ", DRC2=" + this.DRC2 + ", DRC3=" + this.DRC3 + ", DRC4="
                + this.DRC4 + ", DRC5=" + this.DRC5 + ", DRC6=" + this.DRC6 + ", Gain=" + this.Gain + "]";
    }
}
