// Stand-in for the WebRTC voice engine wrapper (com.weldenor.webrtcvoe.WebRtcVoe, native, not available):
// keeps the engine state in Java (no audio device here, so no packet is captured or played).
package com.weldenor.webrtcvoe;

import android.content.Context;

import org.webrtc.ContextUtils;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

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

    static int micLevel;
    private static boolean created;
    private static WebRtcEncCallback encCallback;
    private static AudioEncTypes encType = AudioEncTypes.TYPE_OPUS;
    private static int bitrate;
    private static int micMute, micCollectionMute;
    private static final Set<Integer> decChannels = new HashSet<>();

    public static synchronized void create(Context context) {
        ContextUtils.initialize(context);
        created = true;
    }

    public static synchronized void release() {
        created = false;
        encCallback = null;
        decChannels.clear();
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

    public static synchronized void createEncChannel(WebRtcEncCallback callback) {
        encCallback = callback;
    }

    public static synchronized void releaseEncChannel() {
        encCallback = null;
        micLevel = 0;
    }

    public static void setEncType(AudioEncTypes type) {
        encType = type;
    }

    public static void setBitrate(int bps) {
        bitrate = bps;
    }

    public static void setMicCollectionMute(int mute) {
        micCollectionMute = mute;
    }

    public static void setMicMute(int mute) {
        micMute = mute;
    }

    public static synchronized void createDecChannel(int ch) {
        decChannels.add(ch);
    }

    public static synchronized void releaseDecChannel(int ch) {
        decChannels.remove(ch);
    }

    public static void putDecData(ByteBuffer data, int off, int len, int ch) {
    }

    public static void putDecData(byte[] data, int off, int len, int ch) {
    }

}
