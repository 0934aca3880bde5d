package com.selnelor.android.tvapi.vo;

public class TvProgram {
    private int iId;
    private long lFreq;
    private long lFreqOffset;
    private TvChannelAttr StChannelAttr;
    private String StrName;

    public TvProgram() {
    }

    public TvProgram(int iId, long lFreq, long lFreqOffset, TvChannelAttr StChannelAttr, String StrName) {
        this.iId = iId;
        this.lFreq = lFreq;
        this.lFreqOffset = lFreqOffset;
        this.StChannelAttr = StChannelAttr;
        this.StrName = StrName;
    }

    public int getiId() {
        return iId;
    }

    public void setiId(int iId) {
        this.iId = iId;
    }

    public long getlFreq() {
        return lFreq;
    }

    public void setlFreq(long lFreq) {
        this.lFreq = lFreq;
    }

    public long getlFreqOffset() {
        return lFreqOffset;
    }

    public void setlFreqOffset(long lFreqOffset) {
        this.lFreqOffset = lFreqOffset;
    }

    public TvChannelAttr getStChannelAttr() {
        return StChannelAttr;
    }

    public void setStChannelAttr(TvChannelAttr StChannelAttr) {
        this.StChannelAttr = StChannelAttr;
    }

    public String getStrName() {
        return StrName;
    }

    public void setStrName(String StrName) {
        this.StrName = StrName;
    }

    @Override
    public String toString() {
        return "TvProgram [" + "iId=" + iId + ", " + "lFreq=" + lFreq + ", " + "lFreqOffset=" + lFreqOffset + ", " + "StChannelAttr=" + StChannelAttr + ", " + "StrName=" + StrName + "]";
    }
}
