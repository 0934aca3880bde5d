// Stand-in for the WebRTC voice-engine wrapper (com.weldenor.webrtcvoe): encoded-audio callback.
package com.weldenor.webrtcvoe;

public interface WebRtcEncCallback {
    void onEncCallback(byte[] data, int len, int levels);
}
