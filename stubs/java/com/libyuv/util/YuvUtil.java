// Stand-in for the libyuv JNI wrapper com.libyuv.util.YuvUtil (native, not served): the same
// conversions done in Java. Scaling is nearest-neighbour (libyuv's kFilterNone, mode 0).
package com.libyuv.util;

import java.nio.ByteBuffer;

public class YuvUtil {

    /** NV21 (Y, then V/U interleaved) to I420 (Y, U, V planes). */
    public static void nv21ToI420(byte[] src, int width, int height, byte[] dst) {
        int ySize = width * height, cSize = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            dst[ySize + i] = src[ySize + 2 * i + 1];
            dst[ySize + cSize + i] = src[ySize + 2 * i];
        }
    }

    public static void nv21ToI420Buffer(byte[] src, int width, int height, ByteBuffer dst) {
        byte[] out = new byte[width * height * 3 / 2];
        nv21ToI420(src, width, height, out);
        dst.put(out);
    }

    /** I420 to NV12 (Y, then U/V interleaved). */
    public static void yuvI420ToNV12Buffer(byte[] src, ByteBuffer dst, int width, int height) {
        int ySize = width * height, cSize = ySize / 4;
        byte[] out = new byte[ySize + 2 * cSize];
        System.arraycopy(src, 0, out, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            out[ySize + 2 * i] = src[ySize + i];
            out[ySize + 2 * i + 1] = src[ySize + cSize + i];
        }
        dst.put(out);
    }

    /** NV21 to NV12: the chroma pairs swap from V/U to U/V. */
    public static void nv21ToNV12Buffer(byte[] src, ByteBuffer dst, int width, int height) {
        int ySize = width * height, cSize = ySize / 4;
        byte[] out = new byte[ySize + 2 * cSize];
        System.arraycopy(src, 0, out, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            out[ySize + 2 * i] = src[ySize + 2 * i + 1];
            out[ySize + 2 * i + 1] = src[ySize + 2 * i];
        }
        dst.put(out);
    }

    /**
     * mode is ignored, so every mode scales nearest-neighbour, unlike libyuv, which filters for
     * its linear, bilinear and box modes.
     */
    public static void scaleI420(byte[] src, int srcW, int srcH, byte[] dst, int dstW, int dstH, int mode) {
        scalePlanar(src, srcW, srcH, dst, dstW, dstH);
    }

    public static void scaleI420Buffer(byte[] src, int srcW, int srcH, ByteBuffer dst, int dstW, int dstH, int mode) {
        byte[] out = new byte[dstW * dstH * 3 / 2];
        scalePlanar(src, srcW, srcH, out, dstW, dstH);
        dst.put(out);
    }

    /** YV12 has the same plane sizes as I420 (V before U), so it scales the same way. */
    public static void scaleYV12(byte[] src, int srcW, int srcH, byte[] dst, int dstW, int dstH, int mode) {
        scalePlanar(src, srcW, srcH, dst, dstW, dstH);
    }

    public static void scaleYV12Buffer(byte[] src, int srcW, int srcH, ByteBuffer dst, int dstW, int dstH, int mode) {
        scaleI420Buffer(src, srcW, srcH, dst, dstW, dstH, mode);
    }

    private static void scalePlanar(byte[] src, int srcW, int srcH, byte[] dst, int dstW, int dstH) {
        scalePlane(src, 0, srcW, srcH, dst, 0, dstW, dstH);
        int srcY = srcW * srcH, dstY = dstW * dstH;
        scalePlane(src, srcY, srcW / 2, srcH / 2, dst, dstY, dstW / 2, dstH / 2);
        scalePlane(src, srcY + srcY / 4, srcW / 2, srcH / 2, dst, dstY + dstY / 4, dstW / 2, dstH / 2);
    }

    private static void scalePlane(byte[] src, int srcOff, int srcW, int srcH, byte[] dst, int dstOff, int dstW, int dstH) {
        for (int y = 0; y < dstH; y++) {
            int sy = y * srcH / dstH;
            for (int x = 0; x < dstW; x++) {
                dst[dstOff + y * dstW + x] = src[srcOff + sy * srcW + x * srcW / dstW];
            }
        }
    }
}
