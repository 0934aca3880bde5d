/*
 * Stand-in for the native frame packager dhmedia_jni (com.weldenor.media.utils.DHMedia). It wraps an
 * encoded frame in a small "DHAV" frame of its own layout, which com.weldenor.raknetsdk.RakNet.parseVideo reads:
 * header 24 bytes: "DHAV", type (0xFD key frame, 0xFC other), encode type, frame rate, 0,
 * sequence (LE32), total length (LE32), timestamp ms (LE32), width (LE16), height (LE16);
 * then the frame; tail 8 bytes: "dhav", total length (LE32).
 * Arguments are taken as the callers pass them: makeDHFrame(pkg, data, offset, length, pts, out),
 * putDataToByteBuffer(src, dst, offset, length).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define HEAD 24
#define TAIL 8

typedef struct { int venc, fps, w, h; uint32_t seq; } packager;

static void le32(unsigned char *p, uint32_t v) { p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24; }
static uint32_t rd32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t) p[3] << 24; }

/* A frame whose first NAL is SPS/PPS/IDR (H.264) or VPS/SPS/PPS/IDR (H.265) is a key frame. */
static int is_key(const unsigned char *d, int len, int venc) {
    for (int i = 0; i + 4 < len && i < 64; i++) {
        if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) {
            int t = d[i + 3];
            if (venc == 12) { t = (t >> 1) & 0x3f; return t >= 16 && t <= 34; }
            t &= 0x1f;
            return t == 5 || t == 7 || t == 8;
        }
    }
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_weldenor_media_utils_DHMedia_createDHFramePackager(JNIEnv *env, jclass c, jint venc, jint fps, jint w, jint h) {
    packager *p = calloc(1, sizeof(packager));
    p->venc = venc; p->fps = fps; p->w = w; p->h = h;
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL Java_com_weldenor_media_utils_DHMedia_destroyDHFramePackager(JNIEnv *env, jclass c, jlong pkg) {
    free((packager *) (intptr_t) pkg);
}

JNIEXPORT jint JNICALL Java_com_weldenor_media_utils_DHMedia_makeDHFrame(JNIEnv *env, jclass c, jlong pkg, jbyteArray nal, jint off, jint len, jlong pts, jbyteArray out) {
    packager *p = (packager *) (intptr_t) pkg;
    int total = HEAD + len + TAIL;
    if (!p || len <= 0 || total > (*env)->GetArrayLength(env, out) || off + len > (*env)->GetArrayLength(env, nal)) return -1;
    unsigned char *o = malloc(total);
    (*env)->GetByteArrayRegion(env, nal, off, len, (jbyte *) o + HEAD);
    memcpy(o, "DHAV", 4);
    o[4] = is_key(o + HEAD, len, p->venc) ? 0xFD : 0xFC;
    o[5] = p->venc; o[6] = p->fps; o[7] = 0;
    le32(o + 8, p->seq++);
    le32(o + 12, total);
    le32(o + 16, (uint32_t) (pts / 1000));
    o[20] = p->w; o[21] = p->w >> 8; o[22] = p->h; o[23] = p->h >> 8;
    memcpy(o + HEAD + len, "dhav", 4);
    le32(o + HEAD + len + 4, total);
    (*env)->SetByteArrayRegion(env, out, 0, total, (jbyte *) o);
    free(o);
    return total;
}

/* Length of the DHAV frame starting at data[0], 0 when the header is incomplete, -1 if no DHAV frame. */
JNIEXPORT jint JNICALL Java_com_weldenor_media_utils_DHMedia_getLengthByDHData(JNIEnv *env, jclass c, jbyteArray data, jint size) {
    unsigned char h[HEAD];
    if (size < HEAD) return 0;
    (*env)->GetByteArrayRegion(env, data, 0, HEAD, (jbyte *) h);
    return memcmp(h, "DHAV", 4) == 0 ? (jint) rd32(h + 12) : -1;
}

JNIEXPORT jint JNICALL Java_com_weldenor_media_utils_DHMedia_putDataToByteBuffer(JNIEnv *env, jclass c, jobject src, jobject dst, jint off, jint len) {
    unsigned char *s = (*env)->GetDirectBufferAddress(env, src);
    unsigned char *d = (*env)->GetDirectBufferAddress(env, dst);
    if (!s || off < 0 || off + len > (*env)->GetDirectBufferCapacity(env, src) || len > (*env)->GetDirectBufferCapacity(env, dst)) return -1;
    if (d) {
        memcpy(d, s + off, len);
        return len;
    }
    return -1;
}
