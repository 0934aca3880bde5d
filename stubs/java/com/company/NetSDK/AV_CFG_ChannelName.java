// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
package com.company.NetSDK;

public class AV_CFG_ChannelName {
    public char[] szName = new char[256];
}
