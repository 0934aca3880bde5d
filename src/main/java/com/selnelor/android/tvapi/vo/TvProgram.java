/*
 * Bundles an int id, a frequency and a frequency offset as longs, a TvChannelAttr and a name.
 * There are only setters; toString embeds the attribute object's own toString and prints "null"
 * for an unset attribute or name.
 */
package com.selnelor.android.tvapi.vo;

public class TvProgram {
    private int iId;
    private long lFreq;
    private long lFreqOffset;
    private TvChannelAttr StChannelAttr;
    private String StrName;

    public TvProgram() {
    }

    /**
     * Keeps the passed TvChannelAttr by reference, so later setter calls on that object show up
     * here too.
     */
    public TvProgram(int iId, long lFreq, long lFreqOffset, TvChannelAttr StChannelAttr, String StrName) {
        this.iId = iId;
        this.lFreq = lFreq;
        this.lFreqOffset = lFreqOffset;
        this.StChannelAttr = StChannelAttr;
        this.StrName = StrName;
    }

    public void setiId(int iId) {
        this.iId = iId;
    }

    public void setlFreq(long lFreq) {
        this.lFreq = lFreq;
    }

    public void setlFreqOffset(long lFreqOffset) {
        this.lFreqOffset = lFreqOffset;
    }

    public void setStChannelAttr(TvChannelAttr StChannelAttr) {
        this.StChannelAttr = StChannelAttr;
    }

    public void setStrName(String StrName) {
        this.StrName = StrName;
    }

    @Override
    public String toString() {
        return "TvProgram [" + "iId=" + iId + ", " + "lFreq=" + lFreq + ", " + "lFreqOffset=" + lFreqOffset + ", " + "StChannelAttr=" + StChannelAttr + ", " + "StrName=" + StrName + "]";
    }
}
