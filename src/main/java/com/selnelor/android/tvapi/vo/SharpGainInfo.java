/*
 * Mutable holder for four ints, LtiGain, hPeakRatio, vPeakRatio and dPeakRatio, each with a getter
 * and a capital-S setter, plus a toString for logging. Instances come from the implicit
 * constructor with all four at 0, and no value is range-checked.
 */
package com.selnelor.android.tvapi.vo;

public class SharpGainInfo {
    private int LtiGain;
    private int hPeakRatio;
    private int vPeakRatio;
    private int dPeakRatio;

    public int getLtiGain() {
        return this.LtiGain;
    }

    public void SetLtiGain(int LtiGain) {
        this.LtiGain = LtiGain;
    }

    public int gethPeakRatio() {
        return this.hPeakRatio;
    }

    public void SethPeakRatio(int hPeakRatio) {
        this.hPeakRatio = hPeakRatio;
    }

    public int getvPeakRatio() {
        return this.vPeakRatio;
    }

    public void SetvPeakRatio(int vPeakRatio) {
        this.vPeakRatio = vPeakRatio;
    }

    public int getdPeakRatio() {
        return this.dPeakRatio;
    }

    public void SetdPeakRatio(int dPeakRatio) {
        this.dPeakRatio = dPeakRatio;
    }

    @Override
    public String toString() {
        return "SharpGainInfo [LtiGain=" + this.LtiGain + ", hPeakRatio=" + this.hPeakRatio + ",vPeakRatio=" + this.vPeakRatio
                + ",dPeakRatio=" + this.dPeakRatio + "]";
    }
}
