// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
package com.company.NetSDK;

public class CFG_VIDEOENC_OPT {
    public CFG_VIDEO_FORMAT stuVideoFormat = new CFG_VIDEO_FORMAT();
}
