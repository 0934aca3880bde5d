/*
 * Holds four ints, HorPos, VerPos, HorRange and VerRange. All four are passed to the constructor
 * and can then be read and written one at a time. No check ties a position to its range, so the
 * values are stored as given.
 */
package com.selnelor.android.tvapi.vo;

public class ScopeInfo {

    private int HorPos;
    private int VerPos;
    private int HorRange;
    private int VerRange;

    /**
     * Arguments go position before range, horizontal before vertical; a swapped pair is stored
     * without complaint.
     */
    public ScopeInfo(int HorPos, int VerPos, int HorRange, int VerRange) {

        this.HorPos = HorPos;
        this.VerPos = VerPos;
        this.HorRange = HorRange;
        this.VerRange = VerRange;
    }

    public int getHorPos() {
        return this.HorPos;
    }

    public void setHorPos(int HorPos) {
        this.HorPos = HorPos;
    }

    public int getVerPos() {
        return this.VerPos;
    }

    public void setVerPos(int VerPos) {
        this.VerPos = VerPos;
    }

    public int getHorRange() {
        return this.HorRange;
    }

    /**
     * HorRange is set through this method, seHorRange; no method named setHorRange exists in this
     * class.
     */
    public void seHorRange(int HorRange) {
        this.HorRange = HorRange;
    }

    public int getVerRange() {
        return this.VerRange;
    }

    public void setVerRange(int VerRange) {
        this.VerRange = VerRange;
    }

    @Override
    public String toString() {
        return "ScopeInfo [HorPos=" + this.HorPos + ", VerPos=" + this.VerPos + ", HorRange=" + this.HorRange + ", VerRange="
                + this.VerRange + "]";
    }

}
