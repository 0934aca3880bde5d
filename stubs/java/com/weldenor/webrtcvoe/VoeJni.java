// Stand-in for the WebRTC voice-engine wrapper (com.weldenor.webrtcvoe): mic level query.
package com.weldenor.webrtcvoe;

public class VoeJni {
    /** Level of the last encoded packet: nothing is captured here. */
    public static int getSpeechMicLevel() {
        return 0;
    }
}
