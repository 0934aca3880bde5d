// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
package com.company.NetSDK;

public class CFG_ENCODE_INFO {
    public CFG_VIDEOENC_OPT[] stuMainStream = {new CFG_VIDEOENC_OPT(), new CFG_VIDEOENC_OPT(), new CFG_VIDEOENC_OPT()};
    public CFG_VIDEOENC_OPT[] stuExtraStream = {new CFG_VIDEOENC_OPT(), new CFG_VIDEOENC_OPT(), new CFG_VIDEOENC_OPT()};
    public CFG_OSD_INFO stuChnTitle = new CFG_OSD_INFO();
    public CFG_OSD_INFO stuTimeTitle = new CFG_OSD_INFO();
}
