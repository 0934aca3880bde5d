/*
 * Builds the uplink audio stream with an AudioCaptureHISI capture node. Once the base constructor
 * has created that node, HDMI audio is set up on it with the given volume switch.
 */
package com.weldenor.media.stream;

import com.weldenor.media.capture.AudioCapture;
import com.weldenor.media.capture.AudioCaptureHISI;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.webrtcvoe.WebRtcVoe;

public class AudioOutputStreamHISI extends AudioOutputStream{
    public AudioOutputStreamHISI(long mid, int rate, WebRtcVoe.AudioEncTypes encTypes, boolean capture, NetManager socket, boolean hiVolumeSwitch) {
        super(mid, rate, encTypes, capture, socket);
        // The cast holds because the base constructor built mCapture through the createCapture()
        // override below.
        AudioCaptureHISI captureHISI = (AudioCaptureHISI) mCapture;
        captureHISI.setUpHDMIAudio(hiVolumeSwitch);
    }

    @Override
    protected AudioCapture createCapture(int rate, WebRtcVoe.AudioEncTypes encTypes) {
        return new AudioCaptureHISI(rate, encTypes);
    }
}
