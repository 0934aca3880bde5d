/*
 * Android audio capture that skips echo cancellation and applies a fixed 1350 ms delay offset once
 * the encoder channel has been created.
 */
package com.weldenor.media.capture;

import com.weldenor.webrtcvoe.WebRtcVoe;
import com.weldenor.webrtcvoe.WebRtcVoe.AudioEncTypes;

public class AudioCaptureWHD extends AudioCaptureAndroid {
    public AudioCaptureWHD(int rate, AudioEncTypes types) {
        super(rate, types);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WebRtcVoe.setDelayOffsetMs(1350);
    }

    @Override
    protected void setAEC() {
        //WDH do not use aec
    }
}
