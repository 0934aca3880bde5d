/*
 * Mutable per-frame record; every field starts at zero except seq, which starts at -1.
 */
package com.weldenor.raknetsdk;

/**
 * RakNet.parseVideo 解析出的一帧信息
 */
public class RaknetDHData {
    public int frame_type;      // 1 = I帧
    public int frame_rate;
    public int payload_type;    // DHMedia.DAHUA_VIDEO_ENCODE_TYPE
    public int payload_off;
    public int payload_len;
    public int seq = -1;        // 上一帧序号，用于判断丢帧
}
