/*
 * Holds five ints (attackTime, releaseTime, thresholdLevel, gain and limiterLevel) as a mutable
 * value object, with a getter and setter for each and a toString for logging. Every field starts
 * at 0 until set, and no setter checks its range, so any limits must be enforced by whoever fills
 * or reads the object.
 */
package com.selnelor.android.tvapi.vo;

public class AVCInfo {

    private int attackTime;

    private int releaseTime;

    private int thresholdLevel;

    private int gain;

    private int limiterLevel;

    public int getAttackTime() {
        return this.attackTime;
    }

    public void setAttackTime(int attackTime) {
        this.attackTime = attackTime;
    }

    public int getReleaseTime() {
        return this.releaseTime;
    }

    public void setReleaseTime(int releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getThresholdLevel() {
        return this.thresholdLevel;
    }

    public void setThresholdLevel(int thresholdLevel) {
        this.thresholdLevel = thresholdLevel;
    }

    public int getGain() {
        return this.gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public int getLimiterLevel() {
        return this.limiterLevel;
    }

    public void setLimiterLevel(int limiterLevel) {
        this.limiterLevel = limiterLevel;
    }

    /**
     * Prints all five fields in declaration order for log output.
     */
    @Override
    public String toString() {
        return "AVCInfo [attrckTime=" + this.attackTime + ", releaseTime=" + this.releaseTime + ", thresholdLevel=" + this.thresholdLevel
                + ", gain=" + this.gain + ", limiterLevel=" + this.limiterLevel + "]";
    }

}
