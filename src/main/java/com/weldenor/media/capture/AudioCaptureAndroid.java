/*
 * Drives the WebRtcVoe encoder channel as an audio capture node. onCreate opens the channel with
 * this object as the callback, then pushes the stored encoder type and bitrate. Each encoded frame
 * arrives in onEncCallback and is forwarded downstream through putOut, and onDestroy releases the
 * channel. The setters pass a change on to the encoder only when the value actually differs.
 */
package com.weldenor.media.capture;

import com.weldenor.media.base.impl.OutDataAudio;
import com.weldenor.media.log.MLog;
import com.weldenor.webrtcvoe.VoeJni;
import com.weldenor.webrtcvoe.WebRtcEncCallback;
import com.weldenor.webrtcvoe.WebRtcVoe;
import com.weldenor.webrtcvoe.WebRtcVoe.AudioEncTypes;

public class AudioCaptureAndroid extends AudioCapture implements WebRtcEncCallback {
    private OutDataAudio mOutData=new OutDataAudio();
    public AudioCaptureAndroid(int rate, AudioEncTypes types) {
        super(rate, types);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        MLog.d("AudioCaptureAndroid", "mBitRate=" + mBitRate + ",mEncTypes=" + mEncTypes);
        WebRtcVoe.createEncChannel(this);
        WebRtcVoe.setEncType(mEncTypes);
        // mBitRate is in kbps and is forwarded only when it is between 24 and 96, converted to bps
        // (for example 32 becomes 32000). Any other value leaves the encoder's bitrate unset.
        if (mBitRate >= 24 && mBitRate <= 96) {
            WebRtcVoe.setBitrate(mBitRate * 1000);
        }
        setAEC();
    }
    protected void setAEC() {
    }
    public String getFormatStr() {
        return "opus";
    }

    public void setBitRate(int rate) {
        if (mBitRate == rate)
            return;
        super.setBitRate(rate);
        if (rate >= 24 && rate <= 96) {
            WebRtcVoe.setBitrate(rate * 1000);
        }
    }

    public void setEncTypes(AudioEncTypes types) {
        if (mEncTypes == types)
            return;
        super.setEncTypes(types);
        WebRtcVoe.setEncType(types);
    }

    public void onDestroy() {
        super.onDestroy();
        WebRtcVoe.releaseEncChannel();
        mOutData = null;
    }
    @Override
    public void onEncCallback(byte[] data, int len, int levels) {
        // One OutDataAudio is reused for every frame, so each callback overwrites the previous
        // frame's fields before passing the object on.
        mOutData.data = data;
        mOutData.length = len;
        mOutData.volume = levels;
        putOut(mOutData, 0);
    }

    @Override
    public int getMicIntensity() {
        return VoeJni.getSpeechMicLevel();
    }
}
