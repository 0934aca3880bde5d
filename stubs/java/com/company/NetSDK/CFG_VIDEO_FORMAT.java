// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
package com.company.NetSDK;

public class CFG_VIDEO_FORMAT {
    public int emCompression;
    public int nWidth;
    public int nHeight;
    public int emBitRateControl;
    public int nBitRate;
    public int nFrameRate;
    public int nIFrameInterval;
    public boolean abProfile;
    public int emProfile;
}
