/*
 * Pairs a Fixed flag with an HdrInfo, both passed to the constructor. The HdrInfo is stored by
 * reference, so changes made through its own setters show up through getHdrInfo as well.
 */
package com.selnelor.android.tvapi.vo;

public class HdrFixModeInfo {
    private boolean Fixed;
    private HdrInfo stHdrInfo;

    public HdrFixModeInfo(boolean Fixed, HdrInfo stHdrInfo) {
        this.Fixed = Fixed;
        this.stHdrInfo = stHdrInfo;
    }

    public boolean getFixed() {
        return this.Fixed;
    }

    public void setFixed(boolean fixed) {
        this.Fixed = fixed;
    }

    public HdrInfo getHdrInfo() {
        return this.stHdrInfo;
    }

    public void SetHdrInfo(HdrInfo stHdrInfo) {
        this.stHdrInfo = stHdrInfo;
    }

    @Override
    public String toString() {
        return "HdrFixModeInfo [Fixed=" + this.Fixed + "]";
    }
}
