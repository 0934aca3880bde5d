/*
 * Argument-free callbacks for line-out detection, mute state and volume changes.
 */
package com.talrarex.sdk.Audio;

public interface AudioNotifyListener {
    void onLineOutDetected();

    void onMuteStateChanged();

    void onVolumeChanged();
}
