/*
 * Holds one source's details as public mutable fields and exposes them through the
 * SourceInformation getters. It keeps Object's identity equality, which decides how SourceHelper's
 * maps treat these objects as keys.
 */
package com.talrarex.sdk.Source;

public class SourceInformationObj implements SourceInformation {
    public String sourceName;
    public String resolution;
    public String refreshRate;
    public boolean hasAudio;
    public float colorDepth;

    /**
     * Stores the arguments exactly as given, with no checks; null strings are kept.
     */
    public SourceInformationObj(String name, String rslt, String rate, boolean audio, float depth) {
        this.sourceName = name;
        this.resolution = rslt;
        this.refreshRate = rate;
        this.hasAudio = audio;
        this.colorDepth = depth;
    }

    @Override
    public String getName() {
        return sourceName;
    }

    @Override
    public String getResolution() {
        return resolution;
    }

    @Override
    public String getRefreshRate() {
        return refreshRate;
    }

    @Override
    public boolean hasAudio() {
        return hasAudio;
    }

    @Override
    public float getColorDepth() {
        return colorDepth;
    }
}
