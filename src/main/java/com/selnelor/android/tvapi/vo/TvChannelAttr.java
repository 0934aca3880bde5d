package com.selnelor.android.tvapi.vo;

public class TvChannelAttr {
    private int iVolComp;
    private int iAudioSys;
    private int iMtsMode;
    private int iColorSys;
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

    public int getiVolComp() {
        return iVolComp;
    }

    public void setiVolComp(int iVolComp) {
        this.iVolComp = iVolComp;
    }

    public int getiAudioSys() {
        return iAudioSys;
    }

    public void setiAudioSys(int iAudioSys) {
        this.iAudioSys = iAudioSys;
    }

    public int getiMtsMode() {
        return iMtsMode;
    }

    public void setiMtsMode(int iMtsMode) {
        this.iMtsMode = iMtsMode;
    }

    public int getiColorSys() {
        return iColorSys;
    }

    public void setiColorSys(int iColorSys) {
        this.iColorSys = iColorSys;
    }

    public int getiColorSysOriginal() {
        return iColorSysOriginal;
    }

    public void setiColorSysOriginal(int iColorSysOriginal) {
        this.iColorSysOriginal = iColorSysOriginal;
    }

    public boolean getbAft() {
        return bAft;
    }

    public void setbAft(boolean bAft) {
        this.bAft = bAft;
    }

    public boolean getbSkip() {
        return bSkip;
    }

    public void setbSkip(boolean bSkip) {
        this.bSkip = bSkip;
    }

    public boolean getbHide() {
        return bHide;
    }

    public void setbHide(boolean bHide) {
        this.bHide = bHide;
    }

    public boolean getbLock() {
        return bLock;
    }

    public void setbLock(boolean bLock) {
        this.bLock = bLock;
    }

    public boolean getbFavorite() {
        return bFavorite;
    }

    public void setbFavorite(boolean bFavorite) {
        this.bFavorite = bFavorite;
    }

    public boolean getbAir() {
        return bAir;
    }

    public void setbAir(boolean bAir) {
        this.bAir = bAir;
    }

    public boolean getbCable() {
        return bCable;
    }

    public void setbCable(boolean bCable) {
        this.bCable = bCable;
    }

    public boolean getbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public int getiCarrierFreq() {
        return iCarrierFreq;
    }

    public void setiCarrierFreq(int iCarrierFreq) {
        this.iCarrierFreq = iCarrierFreq;
    }

    @Override
    public String toString() {
        return "TvChannelAttr [" + "iVolComp=" + iVolComp + ", " + "iAudioSys=" + iAudioSys + ", " + "iMtsMode=" + iMtsMode + ", " + "iColorSys=" + iColorSys + ", " + "iColorSysOriginal=" + iColorSysOriginal + ", " + "bAft=" + bAft + ", " + "bSkip=" + bSkip + ", " + "bHide=" + bHide + ", " + "bLock=" + bLock + ", " + "bFavorite=" + bFavorite + ", " + "bAir=" + bAir + ", " + "bCable=" + bCable + ", " + "bActive=" + bActive + ", " + "iCarrierFreq=" + iCarrierFreq + "]";
    }
}
