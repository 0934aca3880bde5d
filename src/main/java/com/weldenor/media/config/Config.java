/*
 * Holds per-session media settings: the capture resolution, an optional stream level table and
 * audio encoder defaults. Each setLimit method sets the capture size and, when a StreamConfig is
 * attached, caps the height of the levels it may select to match.
 */
package com.weldenor.media.config;

import com.weldenor.webrtcvoe.WebRtcVoe;

public class Config {
    public CaptureCapture mCaptureCapture=new CaptureCapture();
    /**
     * Null by default; until it is set, the setLimit methods change only the capture size and skip
     * the height cap.
     */
    public StreamConfig mStreamConfig;
    public WebRtcVoe.AudioEncTypes audio_default_type= WebRtcVoe.AudioEncTypes.TYPE_OPUS;
    public int audio_default_bitrate=64;

    /**
     * Inner, non-static class, so each instance belongs to a Config; it starts at 1280x720.
     */
    public class CaptureCapture{
        public int capture_width=1280;
        public int capture_height=720;
        public void set4K(){
            capture_width=3840;
            capture_height=2160;
        }
        public void set1080P(){
            capture_width=1920;
            capture_height=1080;
        }
        public void set720P(){
            capture_width=1280;
            capture_height=720;
        }
    }
    public void setLimit4K(){
        mCaptureCapture.set4K();
        if (mStreamConfig !=null){
            mStreamConfig.setMAX_HEIGHT(2160);
        }
    }
    public void setLimit1080P(){
        mCaptureCapture.set1080P();
        if (mStreamConfig !=null){
            mStreamConfig.setMAX_HEIGHT(1080);
        }
    }
    public void setLimit720P(){
        mCaptureCapture.set720P();
        if (mStreamConfig !=null){
            mStreamConfig.setMAX_HEIGHT(720);
        }
    }
}
