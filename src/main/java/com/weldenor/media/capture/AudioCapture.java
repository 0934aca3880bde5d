/*
 * Holds the bitrate and encoder type for an audio capture node, with defaults that subclasses
 * override. The base getters report a mic intensity of 0 and an empty format string, and the
 * setters here only store the new value.
 */
package com.weldenor.media.capture;

import com.weldenor.media.base.impl.ModuleAANode;
import com.weldenor.webrtcvoe.WebRtcVoe.AudioEncTypes;

public class AudioCapture extends ModuleAANode {
    protected int mBitRate;
    protected AudioEncTypes mEncTypes;

    public AudioCapture(int rate) {
        this.mBitRate = rate;
        mEncTypes = AudioEncTypes.TYPE_OPUS_8K;
    }

    public AudioCapture(int rate, AudioEncTypes types) {
        this.mBitRate = rate;
        mEncTypes = types;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public void setBitRate(int bitRate) {
        this.mBitRate = bitRate;
    }

    public int getMicIntensity() {
        return 0;
    }

    public String getFormatStr() {
        return "";
    }

    public AudioEncTypes getEncTypes() {
        return mEncTypes;
    }

    public void setEncTypes(AudioEncTypes types) {
        this.mEncTypes = types;
    }
}
