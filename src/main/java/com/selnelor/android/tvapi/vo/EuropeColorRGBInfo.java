/*
 * Keeps a 20 by 32 grid of ColorRGBInfo cells, filled one cell at a time; cells never set stay
 * null.
 */
package com.selnelor.android.tvapi.vo;

public class EuropeColorRGBInfo {

    private ColorRGBInfo[][] RGB;

    public EuropeColorRGBInfo() {
        this.RGB = new ColorRGBInfo[20][32];
    }

    /**
     * Indexed row first: Vnum must be 0 to 19 and Hnum 0 to 31, or an
     * ArrayIndexOutOfBoundsException is thrown. For example, Hnum 31 with Vnum 19 fills the last
     * cell.
     */
    public void setEuropeColorInfo(int Hnum, int Vnum, int Red, int Green, int Blue) {
        this.RGB[Vnum][Hnum] = new ColorRGBInfo(Red, Green, Blue);
    }
}
