/*
 * Holds LowGain, MiddleGain, HighGain and Reserved as ints, with getters and capital-S Set
 * methods. Only the implicit no-argument constructor exists, so a new instance has all four at 0
 * until each one is set. toString reports all four for logging.
 */
package com.selnelor.android.tvapi.vo;

public class DciGainInfo {
    private int LowGain;
    private int MiddleGain;
    private int HighGain;
    private int Reserved;

    public int getLowGain() {
        return this.LowGain;
    }

    public void SetLowGain(int LowGain) {
        this.LowGain = LowGain;
    }

    public int getMiddleGain() {
        return this.MiddleGain;
    }

    public void SetMiddleGain(int MiddleGain) {
        this.MiddleGain = MiddleGain;
    }

    public int getHighGain() {
        return this.HighGain;
    }

    public void SetHighGain(int HighGain) {
        this.HighGain = HighGain;
    }

    public int getReserved() {
        return this.Reserved;
    }

    public void SetReserved(int Reserved) {
        this.Reserved = Reserved;
    }

    @Override
    public String toString() {
        return "DciGainInfo [LowGain=" + this.LowGain + ", MiddleGain=" + this.MiddleGain + ", HighGain=" + this.HighGain
                + ", Reserved=" + this.Reserved + "]";
    }
}
