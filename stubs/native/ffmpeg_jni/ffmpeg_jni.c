/*
 * Stand-in for the FFmpeg JNI library ffmpeg_jni (com.weldenor.ffmpeg.VideoEncoder/VideoDecoder). It does no
 * compression: a frame travels as one Annex-B NAL (00 00 00 01, type 5 key frame / 1 other, width LE16,
 * height LE16, then the I420 planes), which the encoder puts in a DHAV frame as dhmedia_jni does (the
 * software encoder's output goes to the sender as it is); the decoder hands the planes to onDataCallback.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int w, h, kbps, fps, key; uint32_t seq; } encoder;

static void le32(unsigned char *p, uint32_t v) { p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24; }

static encoder *enc_of(JNIEnv *env, jobject thiz) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "address", "J");
    return (encoder *) (intptr_t) (*env)->GetLongField(env, thiz, f);
}

static void set_enc(JNIEnv *env, jobject thiz, encoder *e) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "address", "J");
    (*env)->SetLongField(env, thiz, f, (jlong) (intptr_t) e);
}

JNIEXPORT jint JNICALL Java_com_weldenor_ffmpeg_VideoEncoder_init(JNIEnv *env, jobject thiz, jint w, jint h, jint kbps, jint fps) {
    if (w <= 0 || h <= 0 || (w & 1) || (h & 1)) return -1;
    encoder *e = calloc(1, sizeof(encoder));
    e->w = w; e->h = h; e->kbps = kbps; e->fps = fps; e->key = 1;
    set_enc(env, thiz, e);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_ffmpeg_VideoEncoder_release(JNIEnv *env, jobject thiz) {
    free(enc_of(env, thiz));
    set_enc(env, thiz, NULL);
    return 0;
}

/* swap_uv: the input is YV12 (V plane before U). */
static jint encode(JNIEnv *env, jobject thiz, jbyteArray in, jbyteArray out, int swap_uv) {
    encoder *e = enc_of(env, thiz);
    if (!e) return -1;
    int ysz = e->w * e->h, csz = ysz / 4, nal = 9 + ysz + 2 * csz, total = 24 + nal + 8;
    if ((*env)->GetArrayLength(env, in) < ysz + 2 * csz || (*env)->GetArrayLength(env, out) < total) return -1;
    unsigned char head[24 + 9] = {'D', 'H', 'A', 'V', e->key ? 0xFD : 0xFC, 2, e->fps, 0};
    le32(head + 8, e->seq++);
    le32(head + 12, total);
    head[20] = e->w; head[21] = e->w >> 8; head[22] = e->h; head[23] = e->h >> 8;
    unsigned char n[9] = {0, 0, 0, 1, e->key ? 0x65 : 0x41, e->w, e->w >> 8, e->h, e->h >> 8};
    memcpy(head + 24, n, 9);
    unsigned char tail[8] = {'d', 'h', 'a', 'v'};
    le32(tail + 4, total);
    e->key = 0;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, 33, (jbyte *) head);
    (*env)->SetByteArrayRegion(env, out, 33, ysz, src);
    (*env)->SetByteArrayRegion(env, out, 33 + ysz, csz, src + ysz + (swap_uv ? csz : 0));
    (*env)->SetByteArrayRegion(env, out, 33 + ysz + csz, csz, src + ysz + (swap_uv ? 0 : csz));
    (*env)->SetByteArrayRegion(env, out, 24 + nal, 8, (jbyte *) tail);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    return total;
}

JNIEXPORT jint JNICALL Java_com_weldenor_ffmpeg_VideoEncoder_encode(JNIEnv *env, jobject thiz, jbyteArray in, jbyteArray out) {
    return encode(env, thiz, in, out, 0);
}

JNIEXPORT jint JNICALL Java_com_weldenor_ffmpeg_VideoEncoder_encode_1yu12(JNIEnv *env, jobject thiz, jbyteArray in, jbyteArray out) {
    return encode(env, thiz, in, out, 1);
}

JNIEXPORT void JNICALL Java_com_weldenor_ffmpeg_VideoEncoder_requestIFrame(JNIEnv *env, jobject thiz) {
    encoder *e = enc_of(env, thiz);
    if (e) e->key = 1;
}

JNIEXPORT void JNICALL Java_com_weldenor_ffmpeg_VideoEncoder_changeBitrate(JNIEnv *env, jobject thiz, jint kbps) {
    encoder *e = enc_of(env, thiz);
    if (e) e->kbps = kbps;
}

JNIEXPORT jint JNICALL Java_com_weldenor_ffmpeg_VideoDecoder_init(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_ffmpeg_VideoDecoder_release(JNIEnv *env, jobject thiz) {
    return 0;
}

/* Arguments as the caller passes them: (buffer, offset of the frame, its length). */
JNIEXPORT jint JNICALL Java_com_weldenor_ffmpeg_VideoDecoder_decode(JNIEnv *env, jobject thiz, jobject buf, jint off, jint len) {
    unsigned char *p = (*env)->GetDirectBufferAddress(env, buf);
    if (!p || len < 9 || off + len > (*env)->GetDirectBufferCapacity(env, buf)) return -1;
    p += off;
    if (p[0] || p[1] || p[2] != 0 || p[3] != 1) return -1;
    int w = p[5] | p[6] << 8, h = p[7] | p[8] << 8, ysz = w * h;
    if (w <= 0 || h <= 0 || 9 + ysz * 3 / 2 > len) return -1;
    jobject y = (*env)->NewDirectByteBuffer(env, p + 9, ysz);
    jobject u = (*env)->NewDirectByteBuffer(env, p + 9 + ysz, ysz / 4);
    jobject v = (*env)->NewDirectByteBuffer(env, p + 9 + ysz + ysz / 4, ysz / 4);
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "onDataCallback",
            "(IILjava/nio/ByteBuffer;Ljava/nio/ByteBuffer;Ljava/nio/ByteBuffer;)V");
    (*env)->CallVoidMethod(env, thiz, cb, w, h, y, u, v);
    return len;
}
