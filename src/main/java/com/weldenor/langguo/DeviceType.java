/*
 * Classifies the device once by reading a USB switch system property and counting cameras, and
 * caches the result in a static field.
 */
package com.weldenor.langguo;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

public class DeviceType {
    /**
     * The cached result, where -1 also means "not computed yet", so a -1 outcome is worked out
     * again on every call.
     */
    private static int type = -1;

    public final static int OUT_USB = 0;
    public final static int IN_CAMERA = 1;

    private static int getUSBStatus(Context context) {
        return SystemPropertiesProxy.getInt(context, "sys.usb.switch.status", 0);
    }

    private static int init(Context context) {
        int usbstatus = getUSBStatus(context);
        Log.d("DeviceType", "getUSBStatus=" + usbstatus);
        // Any nonzero switch status returns -1 without counting cameras, and a missing property
        // reads as 0 through the default.
        if (usbstatus != 0) {
            type = -1;
            return type;
        }

        int n = Camera.getNumberOfCameras();
        Log.d("DeviceType", "getNumberOfCameras==" + n);
        // Zero cameras selects IN_CAMERA, and one or more selects OUT_USB.
        if (n == 0) {
            type = IN_CAMERA;
            return type;
        }

        type = OUT_USB;
        return type;
    }

    // -1 while the USB switch is active, IN_CAMERA without any camera, otherwise OUT_USB
    public static int isUseNetSDK(Context context) {
        if (type == -1) {
            init(context);
        }
        return type;
    }
}
