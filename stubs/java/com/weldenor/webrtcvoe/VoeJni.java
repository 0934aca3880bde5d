// Stand-in for the WebRTC voice-engine wrapper (com.weldenor.webrtcvoe): mic level query.
package com.weldenor.webrtcvoe;

public class VoeJni {
    /** Level of the last encoded packet, 0 while nothing is captured. */
    public static int getSpeechMicLevel() {
        return WebRtcVoe.micLevel;
    }
}
