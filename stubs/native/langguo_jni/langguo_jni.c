/* Stand-in for liblangguo_jni.so behind com.weldenor.langguo.SocketThread: splits the screen
 * recorder's Annex-B byte stream into units. parseBuffer copies the first complete unit (start code
 * up to the next start code) to out, moves the rest to the front of buf and returns how many bytes
 * are left; with no complete unit it returns real_len. */
#include <jni.h>
#include <string.h>

static int startCode(const jbyte *b, int i, int n) {
    return i + 3 < n && b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 0 && b[i + 3] == 1;
}

JNIEXPORT jint JNICALL Java_com_weldenor_langguo_SocketThread_parseBuffer(JNIEnv *env, jclass cls, jbyteArray buf, jint realLen, jbyteArray out) {
    jint outLen = (*env)->GetArrayLength(env, out), i, rest;
    jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
    for (i = 4; i < realLen && !startCode(b, i, realLen); i++);
    if (i >= realLen || !startCode(b, 0, realLen) || i > outLen) {
        (*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
        return realLen;
    }
    (*env)->SetByteArrayRegion(env, out, 0, i, b);
    rest = realLen - i;
    memmove(b, b + i, rest);
    (*env)->ReleaseByteArrayElements(env, buf, b, 0);
    return rest;
}
