/*
 * Receives each frame the mixer outputs, as array, offset and length.
 */
package com.weldenor.sdk.audio;

public interface AudioMixerListener {

    public void onAudioData(byte[] data, int off, int len);
}
