/*
 * Builds the same uplink audio chain as AudioOutputStream but with AudioCaptureWHD as the capture
 * node; only the capture factory differs, and the base constructor calls it.
 */
package com.weldenor.media.stream;

import com.weldenor.media.capture.AudioCapture;
import com.weldenor.media.capture.AudioCaptureWHD;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.webrtcvoe.WebRtcVoe;

public class AudioOutputStreamWHD extends AudioOutputStream{
    public AudioOutputStreamWHD(long mid, int rate, WebRtcVoe.AudioEncTypes encTypes, boolean capture, NetManager socket) {
        super(mid, rate, encTypes, capture, socket);
    }

    @Override
    protected AudioCapture createCapture(int rate, WebRtcVoe.AudioEncTypes encTypes) {
        return new AudioCaptureWHD(rate, encTypes);
    }
}
