/*
 * Carries one int cameraID, readable but never set here.
 */
package com.weldenor.browser.mode;

public class SetCameraParam {
    private int cameraID;

    public int getCameraID() {
        return cameraID;
    }
}
