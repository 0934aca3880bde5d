/*
 * Exposes native frame packaging routines from the dhmedia_jni library, which the static block
 * loads when the class is first used. createDHFramePackager returns a long handle that makeDHFrame
 * takes and destroyDHFramePackager releases. The enum gives each encode type its int code through
 * getValue.
 */
package com.weldenor.media.utils;

import java.nio.ByteBuffer;

public class DHMedia {

    public enum DAHUA_VIDEO_ENCODE_TYPE {
        MPEG4(1), H264(2), MPEG4_LB(3), H264_GBE(4), JPEG(5), JPEG2000(6), AVS(7), H264_DH(8), MPEG2(9), VNC(10), SVAC(11), H265(12);

        private int value;

        private DAHUA_VIDEO_ENCODE_TYPE(int _value) {
            value = _value;
        }

        public int getValue() {
            return value;
        }

    }

    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError and the class fails to
        // initialise.
        System.loadLibrary("dhmedia_jni");
    }

    public DHMedia() {

    }

    public static native int makeDHFrame(long DH_pkg, byte[] nal, int len, int bKeyFrame, long systime, byte[] buffer);

    public static native int removeDHFrame(byte[] nal, int len, byte[] buffer);

    public static native int getLengthByDHData(byte[] data, int size);

    public static native long createDHFramePackager(int vencType, int aencType, int width, int height);

    public static native void destroyDHFramePackager(long DH_pkg);

    public static native int putDataToByteBuffer(ByteBuffer buffer, ByteBuffer data, int data_length, int buffer_length);
}
