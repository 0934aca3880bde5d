/*
 * Holds a current frequency, EnBand and a program count as ints, filled by the constructor or the
 * setters.
 */
package com.selnelor.android.tvapi.vo;

public class ChannelScanInfo {
    private int CurrFreq;
    private int EnBand;
    private int ProgramCount;

    public ChannelScanInfo() {
    }

    public ChannelScanInfo(int CurrFreq, int EnBand, int ProgramCount) {
        this.CurrFreq = CurrFreq;
        this.EnBand = EnBand;
        this.ProgramCount = ProgramCount;
    }

    public void setCurrFreq(int CurrFreq) {
        this.CurrFreq = CurrFreq;
    }

    public void setEnBand(int EnBand) {
        this.EnBand = EnBand;
    }

    public void setProgramCount(int ProgramCount) {
        this.ProgramCount = ProgramCount;
    }

    @Override
    public String toString() {
        // Prints all three in declaration order, e.g. "ChannelScanInfo [CurrFreq=0, EnBand=0,
        // ProgramCount=0]" for a no-argument instance.
        return "ChannelScanInfo [" + "CurrFreq=" + CurrFreq + ", " + "EnBand=" + EnBand + ", " + "ProgramCount=" + ProgramCount + "]";
    }
}
