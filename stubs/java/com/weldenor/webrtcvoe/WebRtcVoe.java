// Stand-in for the WebRTC voice engine wrapper (com.weldenor.webrtcvoe.WebRtcVoe, native, not available):
// no audio device here, so no packet is captured or played.
package com.weldenor.webrtcvoe;

import android.content.Context;

import org.webrtc.ContextUtils;

import java.nio.ByteBuffer;

public class WebRtcVoe {

    public enum AudioEncTypes {
        TYPE_OPUS(120), TYPE_OPUS_8K(80), TYPE_G711(8);

        private final int payload;

        AudioEncTypes(int payload) {
            this.payload = payload;
        }

        public int getPayload() {
            return payload;
        }
    }

    public static void create(Context context) {
        ContextUtils.initialize(context);
    }

    public static void release() {
    }

    public static void setANSStatus(int on, int mode) {
    }

    public static void setAECStatus(int ec, int delay) {
    }

    public static void setDelayOffsetMs(int ms) {
    }

    public static void setExtChannelMixWithMic(int on, int mode) {
    }

    public static void putExtChannelMixWithMic(byte[] data, int len) {
    }

    public static void createEncChannel(WebRtcEncCallback callback) {
    }

    public static void releaseEncChannel() {
    }

    public static void setEncType(AudioEncTypes type) {
    }

    public static void setBitrate(int bps) {
    }

    public static void setMicCollectionMute(int mute) {
    }

    public static void setMicMute(int mute) {
    }

    public static void createDecChannel(int ch) {
    }

    public static void releaseDecChannel(int ch) {
    }

    public static void putDecData(ByteBuffer data, int off, int len, int ch) {
    }

    public static void putDecData(byte[] data, int off, int len, int ch) {
    }

}
