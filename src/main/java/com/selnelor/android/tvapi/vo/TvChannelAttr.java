/*
 * Carries the settings of one channel: six ints (iVolComp, iAudioSys, iMtsMode, iColorSys,
 * iColorSysOriginal, iCarrierFreq) and eight boolean flags. There are no getters, so values go in
 * through the fourteen-argument constructor or the setters and come out only through toString.
 * iMtsMode, bAir, bCable, bActive and iCarrierFreq have no setter and keep the values the
 * constructor gave them.
 */
package com.selnelor.android.tvapi.vo;

public class TvChannelAttr {
    private int iVolComp;
    private int iAudioSys;
    private int iMtsMode;
    private int iColorSys;
    /**
     * Kept apart from iColorSys; neither setter copies one value into the other, so each changes
     * on its own.
     */
    private int iColorSysOriginal;
    private boolean bAft;
    private boolean bSkip;
    private boolean bHide;
    private boolean bLock;
    private boolean bFavorite;
    private boolean bAir;
    private boolean bCable;
    private boolean bActive;
    private int iCarrierFreq;

    public TvChannelAttr() {
    }

    /**
     * Parameters follow the field order. With fourteen positional ints and booleans, a swapped
     * pair of the same type still compiles.
     */
    public TvChannelAttr(int iVolComp, int iAudioSys, int iMtsMode, int iColorSys, int iColorSysOriginal, boolean bAft, boolean bSkip, boolean bHide, boolean bLock, boolean bFavorite, boolean bAir, boolean bCable, boolean bActive, int iCarrierFreq) {
        this.iVolComp = iVolComp;
        this.iAudioSys = iAudioSys;
        this.iMtsMode = iMtsMode;
        this.iColorSys = iColorSys;
        this.iColorSysOriginal = iColorSysOriginal;
        this.bAft = bAft;
        this.bSkip = bSkip;
        this.bHide = bHide;
        this.bLock = bLock;
        this.bFavorite = bFavorite;
        this.bAir = bAir;
        this.bCable = bCable;
        this.bActive = bActive;
        this.iCarrierFreq = iCarrierFreq;
    }

    public void setiVolComp(int iVolComp) {
        this.iVolComp = iVolComp;
    }

    public void setiAudioSys(int iAudioSys) {
        this.iAudioSys = iAudioSys;
    }

    public void setiColorSys(int iColorSys) {
        this.iColorSys = iColorSys;
    }

    public void setiColorSysOriginal(int iColorSysOriginal) {
        this.iColorSysOriginal = iColorSysOriginal;
    }

    public void setbAft(boolean bAft) {
        this.bAft = bAft;
    }

    public void setbSkip(boolean bSkip) {
        this.bSkip = bSkip;
    }

    public void setbHide(boolean bHide) {
        this.bHide = bHide;
    }

    public void setbLock(boolean bLock) {
        this.bLock = bLock;
    }

    public void setbFavorite(boolean bFavorite) {
        this.bFavorite = bFavorite;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order, the only way to read them back.
        return "TvChannelAttr [" + "iVolComp=" + iVolComp + ", " + "iAudioSys=" + iAudioSys + ", " + "iMtsMode=" + iMtsMode + ", " + "iColorSys=" + iColorSys + ", " + "iColorSysOriginal=" + iColorSysOriginal + ", " + "bAft=" + bAft + ", " + "bSkip=" + bSkip + ", " + "bHide=" + bHide + ", " + "bLock=" + bLock + ", " + "bFavorite=" + bFavorite + ", " + "bAir=" + bAir + ", " + "bCable=" + bCable + ", " + "bActive=" + bActive + ", " + "iCarrierFreq=" + iCarrierFreq + "]";
    }
}
