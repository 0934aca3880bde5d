// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
package com.company.NetSDK;

public class NET_OSD_TIME_TITLE {
    public int emOsdBlendType;
    public boolean bEncodeBlend;
    public boolean bShowWeek;
}
