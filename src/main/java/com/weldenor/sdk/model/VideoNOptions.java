/*
 * Holds one switch-mode integer, used as the night-options object of VideoInOption.
 */
package com.weldenor.sdk.model;

public class VideoNOptions {
    private int SwitchMode;

    public int getSwitchMode() {
        return SwitchMode;
    }

    public void setSwitchMode(int switchMode) {
        SwitchMode = switchMode;
    }

}
