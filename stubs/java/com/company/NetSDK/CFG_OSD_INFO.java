// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
package com.company.NetSDK;

public class CFG_OSD_INFO {
    public boolean abShowEnable;
    public boolean bShowEnable;
}
