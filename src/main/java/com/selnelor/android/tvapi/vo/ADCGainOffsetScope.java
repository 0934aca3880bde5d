/*
 * Holds minimum and maximum gain and offset as four ints, set through the constructor or the
 * setters.
 */
package com.selnelor.android.tvapi.vo;

public class ADCGainOffsetScope {
    private int GainMin;
    private int GainMax;
    private int OffsetMin;
    private int OffsetMax;

    public ADCGainOffsetScope() {
    }

    /**
     * Values are stored as given; nothing checks that a minimum lies below its maximum.
     */
    public ADCGainOffsetScope(int GainMin, int GainMax, int OffsetMin, int OffsetMax) {
        this.GainMin = GainMin;
        this.GainMax = GainMax;
        this.OffsetMin = OffsetMin;
        this.OffsetMax = OffsetMax;
    }

    public void setGainMin(int GainMin) {
        this.GainMin = GainMin;
    }

    public void setGainMax(int GainMax) {
        this.GainMax = GainMax;
    }

    public void setOffsetMin(int OffsetMin) {
        this.OffsetMin = OffsetMin;
    }

    public void setOffsetMax(int OffsetMax) {
        this.OffsetMax = OffsetMax;
    }

    @Override
    public String toString() {
        // Prints all four values in declaration order.
        return "ADCGainOffsetScope [" + "GainMin=" + GainMin + ", " + "GainMax=" + GainMax + ", " + "OffsetMin=" + OffsetMin + ", " + "OffsetMax=" + OffsetMax + "]";
    }
}
