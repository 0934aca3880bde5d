/*
 * Android audio capture that skips echo cancellation. If setUpHDMIAudio(true) was called before
 * onCreate, it switches on external-channel mixing with the mic once the encoder channel exists,
 * and switches it off again after the channel is released.
 */
package com.weldenor.media.capture;

import com.weldenor.webrtcvoe.WebRtcVoe;
import com.weldenor.webrtcvoe.WebRtcVoe.AudioEncTypes;

public class AudioCaptureHISI extends AudioCaptureAndroid {
    protected boolean bUpHDMIAudio;
    public AudioCaptureHISI(int rate, AudioEncTypes types) {
        super(rate, types);
    }

    public void setUpHDMIAudio(boolean up){
        this.bUpHDMIAudio = up;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(bUpHDMIAudio){
            WebRtcVoe.setExtChannelMixWithMic(1,3);
        }
    }

    protected void setAEC() {
        //HISI default do not use aec
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bUpHDMIAudio){
            WebRtcVoe.setExtChannelMixWithMic(0,3);
        }
    }
}
