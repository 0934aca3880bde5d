/*
 * Groups a DimType with a MinStrength and a MaxStrength. The constructor requires all three, and
 * each can be changed later through its Set method. Nothing checks that MinStrength stays at or
 * below MaxStrength, so callers own that ordering.
 */
package com.selnelor.android.tvapi.vo;

public class DimStrengthInfo {

    private int DimType;
    private int MinStrength;
    private int MaxStrength;

    public DimStrengthInfo(int DimType, int MinStrength, int MaxStrength) {
        this.DimType = DimType;
        this.MinStrength = MinStrength;
        this.MaxStrength = MaxStrength;
    }

    public int getDimType() {
        return this.DimType;
    }

    public void SetDimType(int DimType) {
        this.DimType = DimType;
    }

    public int getMinStrength() {
        return this.MinStrength;
    }

    public void SetMinStrength(int MinStrength) {
        this.MinStrength = MinStrength;
    }

    public int getMaxStrength() {
        return this.MaxStrength;
    }

    public void SetMaxStrength(int MaxStrength) {
        this.MaxStrength = MaxStrength;
    }

    @Override
    public String toString() {
        return "DimStrengthInfo [DimType=" + this.DimType + ", MinStrength=" + this.MinStrength + ", MaxStrength=" + this.MaxStrength + "]";
    }
}
