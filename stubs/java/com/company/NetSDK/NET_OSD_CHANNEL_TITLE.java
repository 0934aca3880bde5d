// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
package com.company.NetSDK;

public class NET_OSD_CHANNEL_TITLE {
    public int emOsdBlendType;
    public boolean bEncodeBlend;
}
