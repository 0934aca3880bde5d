/*
 * Checks a received frame buffer and fills a RaknetDHData with its type, payload type, rate,
 * payload range and sequence, reporting gaps in the sequence. All reads use absolute indexes, so
 * the buffer's position is ignored.
 */
package com.weldenor.raknetsdk;

import java.nio.ByteBuffer;

/**
 * 解析收到的 DHAV 视频帧（dhmedia_jni 打包）
 */
public class RakNet {
    private static final int HEAD = 24;
    private static final int TAIL = 8;

    /**
     * @return 0 成功；-1 数据错误；-2 序号不连续（丢帧），此时 out 仍为本帧信息
     */
    public static int parseVideo(ByteBuffer buf, int len, RaknetDHData out) {
        if (len < HEAD + TAIL || buf.get(0) != 'D' || buf.get(1) != 'H' || buf.get(2) != 'A' || buf.get(3) != 'V') {
            out.frame_type = 0;
            return -1;
        }
        int total = readInt(buf, 12);
        // total is a little-endian int from the header; it must fit within len and cover at least
        // the header plus the tail.
        if (total > len || total < HEAD + TAIL) {
            out.frame_type = 0;
            return -1;
        }
        int seq = readInt(buf, 8);
        out.frame_type = (buf.get(4) & 0xff) == 0xFD ? 1 : 0;
        out.payload_type = buf.get(5) & 0xff;
        out.frame_rate = buf.get(6) & 0xff;
        out.payload_off = HEAD;
        out.payload_len = total - HEAD - TAIL;
        // A negative stored seq means there was no earlier frame. For example, a previous 41 and a
        // new 43 return -2, while out is still fully updated.
        boolean lost = out.seq >= 0 && seq != out.seq + 1;
        out.seq = seq;
        return lost ? -2 : 0;
    }

    private static int readInt(ByteBuffer buf, int off) {
        return (buf.get(off) & 0xff) | (buf.get(off + 1) & 0xff) << 8 | (buf.get(off + 2) & 0xff) << 16 | (buf.get(off + 3) & 0xff) << 24;
    }
}
