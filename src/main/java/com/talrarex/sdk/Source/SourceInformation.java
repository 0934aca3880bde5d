/*
 * Read-only description of an input signal; colour depth is a float.
 */
package com.talrarex.sdk.Source;

public interface SourceInformation {
    String getName();

    String getResolution();

    String getRefreshRate();

    boolean hasAudio();

    float getColorDepth();
}
