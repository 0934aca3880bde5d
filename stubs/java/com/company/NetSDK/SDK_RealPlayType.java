// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
package com.company.NetSDK;

public class SDK_RealPlayType {
    public static final int SDK_RType_Realplay_0 = 2;
    public static final int SDK_RType_Realplay_1 = 3;
    public static final int SDK_RType_Realplay_2 = 4;
}
