/*
 * Holds one set of video timing values as a mutable bean: integer width, height, frame, HDMI
 * format, 3D format, colour space and bit width, plus interlace, MHL and audio flags. Callers fill
 * it field by field through the setters and read it back through the getters, and no setter checks
 * a value or ties it to another field.
 */
package com.selnelor.android.tvapi.vo;

public class TimingInfo {
    /**
     * Every int field starts at 0 and every boolean at false, so a field that was never set reads
     * back as 0 or false rather than failing.
     */
    private int iWidth, iHeight, iFrame, iHDMIFmt, i3dFmt, iColorSpace;
    private boolean bInterlace, bMHL, bHasAudio;
    private int iBitWidth;

    public int getiWidth() {
        return iWidth;
    }

    public void setiWidth(int iWidth) {
        this.iWidth = iWidth;
    }

    public int getiHeight() {
        return iHeight;
    }

    public void setiHeight(int iHeight) {
        this.iHeight = iHeight;
    }

    public int getiFrame() {
        return iFrame;
    }

    public void setiFrame(int iFrame) {
        this.iFrame = iFrame;
    }

    public boolean isbInterlace() {
        return bInterlace;
    }

    public void setbInterlace(boolean bInterlace) {
        this.bInterlace = bInterlace;
    }

    public int getiHDMIFmt() {
        return iHDMIFmt;
    }

    public void setiHDMIFmt(int iHDMIFmt) {
        this.iHDMIFmt = iHDMIFmt;
    }

    public int getI3dFmt() {
        return i3dFmt;
    }

    public void setI3dFmt(int i3dFmt) {
        this.i3dFmt = i3dFmt;
    }

    public int getiColorSpace() {
        return iColorSpace;
    }

    public void setiColorSpace(int iColorSpace) {
        this.iColorSpace = iColorSpace;
    }

    public boolean isbMHL() {
        return bMHL;
    }

    public void setbMHL(boolean bMHL) {
        this.bMHL = bMHL;
    }

    public int getiBitWidth() {
        return iBitWidth;
    }

    public void setiBitWidth(int bitwidth) {
        this.iBitWidth = bitwidth;
    }

    public boolean isbHasAudio() {
        return bHasAudio;
    }

    public void setbHasAudio(boolean bHasAudio) {
        this.bHasAudio = bHasAudio;
    }

    /**
     * The text lists width, height, frame, interlace, HDMI format, 3D format, MHL and bit width;
     * colour space and the audio flag are not part of it.
     */
    public String toString() {
        return "TimingInfo [iWidth=" + iWidth + ", iHeight=" + iHeight + ", iFrame="
                + iFrame + ", bInterlace=" + bInterlace + ", iHDMIFmt=" + iHDMIFmt
                + ", i3dFmt=" + i3dFmt + ", bMHL=" + bMHL + ", bitWidth=" + iBitWidth + "]";
    }

}
