/* Stand-in for libhitryservice_jni.so, the box service behind com.weldenor.sdk.WeldenorJni.
 * Keeps the JSON-RPC config groups it is given (configManager.setConfig/setConfig2/getConfig,
 * AI.SetFormat/GetFormat) and answers every request through postMsgNotifyFromNative with the
 * request's sequence number; keeps the audio, PTZ and VI settings; sends encoded frames per channel
 * (packed as the channel's Encode config asks) after _startEncodeStream and PCM after _startHDMIAudio
 * from their own threads. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define NCH 6
static JavaVM *vm;
static jclass jniCls;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

/* ---- small JSON text helpers ---- */
static const char *ws(const char *p) { while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') p++; return p; }

static const char *skipval(const char *p) {
    int depth = 0;
    p = ws(p);
    do {
        if (*p == '"') { for (p++; *p && *p != '"'; p++) if (*p == '\\' && p[1]) p++; if (*p) p++; }
        else if (*p == '{' || *p == '[') { depth++; p++; }
        else if (*p == '}' || *p == ']') { depth--; p++; }
        else if (depth == 0) { while (*p && *p != ',' && *p != '}' && *p != ']') p++; }
        else if (*p) p++;
        else break;
    } while (depth > 0);
    return p;
}

static const char *objget(const char *o, const char *key) {
    size_t kl = strlen(key);
    if (!o || *(o = ws(o)) != '{') return NULL;
    for (o = ws(o + 1); *o == '"'; ) {
        const char *k = o + 1, *v;
        o = skipval(o);
        v = ws(ws(o) + 1);
        if ((size_t)(o - k - 1) == kl && strncmp(k, key, kl) == 0) return v;
        o = ws(skipval(v));
        if (*o == ',') o = ws(o + 1);
    }
    return NULL;
}

static const char *arrget(const char *a, int i) {
    if (!a || *(a = ws(a)) != '[') return NULL;
    for (a = ws(a + 1); *a && *a != ']'; i--) {
        if (i == 0) return a;
        a = ws(skipval(a));
        if (*a == ',') a = ws(a + 1);
    }
    return NULL;
}

static char *dupval(const char *v) {
    const char *e = skipval(v);
    char *s = malloc(e - v + 1);
    memcpy(s, v, e - v); s[e - v] = 0;
    return s;
}

static int isstr(const char *v, const char *s) {
    size_t l = strlen(s);
    return v && *v == '"' && strncmp(v + 1, s, l) == 0 && v[l + 1] == '"';
}

/* ---- the device's settings ---- */
#define MAXCFG 32
static struct { char *name, *json; } cfg[MAXCFG];
static int ncfg;
static double zoom;
static int audio[16], ptzX, ptzY, vi[NCH][3], connected;
enum { A_AIVOL, A_AOVOL, A_MIC, A_AUTO, A_MODE, A_OUT, A_LOOP, A_USB, A_AEC };

static char **cfgslot(const char *name) {
    int i;
    for (i = 0; i < ncfg; i++) if (strcmp(cfg[i].name, name) == 0) return &cfg[i].json;
    if (ncfg == MAXCFG) return NULL;
    cfg[ncfg].name = strdup(name);
    cfg[ncfg].json = NULL;
    return &cfg[ncfg++].json;
}

static char *defaultEncode(void) {
    char *s = malloc(4096), *p = s;
    int ch;
    p += sprintf(p, "{\"name\":\"Encode\",\"table\":[");
    for (ch = 0; ch < NCH; ch++)
        p += sprintf(p, "%s{\"MainFormat\":[{\"Video\":{\"BitRate\":%d,\"BitRateControl\":\"CBR\",\"Compression\":\"H.264\","
                "\"FPS\":30,\"GOP\":60,\"Height\":%d,\"Pack\":\"DHAV\",\"Profile\":\"Main\",\"Quality\":4,\"QualityType\":0,"
                "\"Width\":%d},\"Audio\":{\"Compression\":\"AAC\",\"Frequency\":48000,\"depth\":16}}]}",
                ch ? "," : "", ch & 1 ? 512 : 2048, ch & 1 ? 360 : 1080, ch & 1 ? 640 : 1920);
    sprintf(p, "]}");
    return s;
}

static char *nameOf(const char *params) {
    const char *n = objget(params, "name");
    char *s;
    if (!n || *n != '"') return NULL;
    s = dupval(n);
    memmove(s, s + 1, strlen(s));
    s[strlen(s) - 1] = 0; /* drop the quotes */
    return s;
}

/* builds the reply text for one request (caller frees) */
static char *answer(const char *req) {
    const char *m = objget(req, "method"), *params = objget(req, "params"), *seqv = objget(req, "sequence");
    int seq = seqv ? atoi(seqv) : 0, ok = 1;
    char *method = m ? dupval(m) : strdup("null"), *result = NULL, *out;
    if (isstr(m, "configManager.getConfig") || isstr(m, "configManager.setConfig")) {
        char *name = nameOf(params), **slot = name ? cfgslot(name) : NULL;
        if (slot && !*slot && strcmp(name, "Encode") == 0) *slot = defaultEncode();
        if (!slot) ok = 0;
        else if (isstr(m, "configManager.setConfig")) { free(*slot); *slot = dupval(params); }
        if (ok && isstr(m, "configManager.getConfig")) {
            const char *v = *slot ? *slot : "null";
            result = malloc(strlen(v) + 40);
            sprintf(result, "{\"result\":true,\"params\":%s}", v);
        }
        free(name);
    } else if (isstr(m, "configManager.setConfig2")) {
        char **slot = cfgslot("Encode");
        const char *video = objget(params, "Video"), *chv = objget(params, "channel"), *old;
        if (slot && !*slot) *slot = defaultEncode();
        old = slot ? objget(arrget(objget(arrget(objget(*slot, "table"), chv ? atoi(chv) : 0), "MainFormat"), 0), "Video") : NULL;
        if (old && video) {
            const char *end = skipval(old), *vend = skipval(video);
            size_t a = old - *slot, b = vend - video, c = strlen(end);
            char *n = malloc(a + b + c + 1);
            memcpy(n, *slot, a); memcpy(n + a, video, b); memcpy(n + a + b, end, c + 1);
            free(*slot); *slot = n;
        } else ok = 0;
    } else if (isstr(m, "AI.SetFormat") || isstr(m, "AI.GetFormat")) {
        char **slot = cfgslot("AI.Format");
        if (!*slot) *slot = strdup("{\"SampleRate\":48000,\"Channels\":2,\"BitWidth\":16}");
        if (isstr(m, "AI.SetFormat") && params && *params == '{') { free(*slot); *slot = dupval(params); }
        result = malloc(strlen(*slot) + 40);
        sprintf(result, "{\"result\":true,\"params\":%s}", *slot);
    } else if (isstr(m, "devVideoInput.adjustFocusContinuously")) {
        const char *z = objget(params, "zoom");
        zoom += z ? strtod(z, NULL) : 0;
        if (zoom < 0) zoom = 0;
        if (zoom > 1) zoom = 1;
        free(method);
        method = strdup("\"devVideoInput.adjustFocusContinuously.successResp\"");
        result = malloc(64);
        sprintf(result, "{\"result\":true,\"zoom\":%g}", zoom);
    } else if (isstr(m, "devVideoInput.adjustFocus")) {
        const char *z = objget(params, "zoom");
        if (z) zoom = strtod(z, NULL);
    } else if (isstr(m, "VO.SetMode") || isstr(m, "VO.BindVi") || isstr(m, "devVideoInput.autoFocus")
            || isstr(m, "devVideoInput.move") || isstr(m, "devVideoEncode.setIFrame")) {
        if (isstr(m, "devVideoInput.move")) {
            const char *ax = objget(params, "action_x"), *ay = objget(params, "action_y");
            const char *sx = objget(params, "speed_x"), *sy = objget(params, "speed_y");
            ptzX += (ax ? (atoi(ax) == 1 ? 1 : atoi(ax) == 2 ? -1 : 0) : 0) * (sx ? atoi(sx) : 1);
            ptzY += (ay ? (atoi(ay) == 1 ? 1 : atoi(ay) == 2 ? -1 : 0) : 0) * (sy ? atoi(sy) : 1);
        }
    } else ok = 0;
    if (!result) result = strdup(ok ? "{\"result\":true}" : "{\"result\":false}");
    out = malloc(strlen(method) + strlen(result) + 64);
    sprintf(out, "{\"method\":%s,\"sequence\":%d,\"result\":%s}", method, seq, result);
    free(method); free(result);
    return out;
}

static JNIEnv *attach(void) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) == JNI_OK) return env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL);
    return env;
}

static void hold(JNIEnv *env, jclass cls) {
    if (!vm) (*env)->GetJavaVM(env, &vm);
    if (!jniCls) jniCls = (*env)->NewGlobalRef(env, cls);
}

static int iframe[NCH];

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1getHis3519Params(JNIEnv *env, jclass cls, jstring js) {
    const char *req = (*env)->GetStringUTFChars(env, js, NULL);
    char *out;
    jstring r;
    hold(env, cls);
    pthread_mutex_lock(&mu);
    out = answer(req);
    if (isstr(objget(req, "method"), "devVideoEncode.setIFrame")) {
        const char *c = objget(objget(req, "params"), "channel");
        int ch = c ? atoi(c) : 0;
        if (ch >= 0 && ch < NCH) iframe[ch] = 1;
    }
    pthread_mutex_unlock(&mu);
    (*env)->ReleaseStringUTFChars(env, js, req);
    r = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "postMsgNotifyFromNative", "(Ljava/lang/String;)V"), r);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1setHis3519Params(JNIEnv *env, jclass cls, jstring js) {
    return Java_com_weldenor_sdk_WeldenorJni__1getHis3519Params(env, cls, js);
}

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1connect(JNIEnv *env, jclass cls, jstring pkg, jint flag) {
    hold(env, cls);
    return connected++ % 10;
}

/* ---- streams ---- */
static volatile int running[NCH], hdmiAudio;

static void le(unsigned char *p, unsigned v, int n) { while (n--) { *p++ = v; v >>= 8; } }
static int num(const char *v) { return v ? atoi(v) : 0; }

/* The channel's stored "Encode" Video decides the packing: Pack "DHAV" wraps each frame in the DHAV
 * header and tail of dhmedia_jni, with the stored Width, Height and FPS. */
static void *encodeLoop(void *arg) {
    int ch = (int)(long)arg, n = 0, i;
    JNIEnv *env = attach();
    jmethodID post = (*env)->GetStaticMethodID(env, jniCls, "postDataFromNative", "(ILjava/lang/Object;III)V");
    unsigned char frame[24 + 256 + 8];
    while (running[ch]) {
        int idr = iframe[ch] || n % 60 == 0, len = idr ? 256 : 96, off, fps;
        char **slot;
        const char *video;
        jbyteArray a;
        pthread_mutex_lock(&mu);
        slot = cfgslot("Encode");
        if (slot && !*slot) *slot = defaultEncode();
        video = slot ? objget(arrget(objget(arrget(objget(*slot, "table"), ch), "MainFormat"), 0), "Video") : NULL;
        off = isstr(objget(video, "Pack"), "DHAV") ? 24 : 0;
        fps = num(objget(video, "FPS"));
        memset(frame, 0, sizeof frame);
        if (off) {
            memcpy(frame, "DHAV", 4);
            frame[4] = idr ? 0xFD : 0xFC; frame[5] = 2; frame[6] = fps;
            le(frame + 8, n, 4); le(frame + 12, 24 + len + 8, 4); le(frame + 16, fps > 0 ? n * 1000 / fps : 0, 4);
            le(frame + 20, num(objget(video, "Width")), 2); le(frame + 22, num(objget(video, "Height")), 2);
            memcpy(frame + 24 + len, "dhav", 4); le(frame + 24 + len + 4, 24 + len + 8, 4);
        }
        pthread_mutex_unlock(&mu);
        iframe[ch] = 0;
        frame[off + 3] = 1; frame[off + 4] = idr ? 0x65 : 0x41;
        for (i = 5; i < len; i++) frame[off + i] = (unsigned char)(n + i);
        len += off ? 32 : 0;
        a = (*env)->NewByteArray(env, len);
        (*env)->SetByteArrayRegion(env, a, 0, len, (jbyte *)frame);
        (*env)->CallStaticVoidMethod(env, jniCls, post, ch, a, len, 0, idr);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, a);
        n++;
        usleep(1000000 / (vi[ch][2] > 0 ? vi[ch][2] : 30));
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1startEncodeStream(JNIEnv *env, jclass cls, jint ch) {
    pthread_t t;
    if (ch < 0 || ch >= NCH) return -1;
    hold(env, cls);
    if (running[ch]) return 0;
    running[ch] = 1; iframe[ch] = 1;
    pthread_create(&t, NULL, encodeLoop, (void *)(long)ch);
    pthread_detach(t);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1stopEncodeStream(JNIEnv *env, jclass cls, jint ch) {
    if (ch < 0 || ch >= NCH) return -1;
    running[ch] = 0;
    return 0;
}

static void *hdmiLoop(void *arg) {
    JNIEnv *env = attach();
    jmethodID post = (*env)->GetStaticMethodID(env, jniCls, "postAudioDataFromNative", "(ILjava/lang/Object;)V");
    while (hdmiAudio) {
        jbyteArray a = (*env)->NewByteArray(env, 3840); /* 20 ms of 48 kHz stereo 16-bit silence */
        (*env)->CallStaticVoidMethod(env, jniCls, post, 3840, a);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, a);
        usleep(20000);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1startHDMIAudio(JNIEnv *env, jclass cls) {
    pthread_t t;
    hold(env, cls);
    if (hdmiAudio) return 0;
    hdmiAudio = 1;
    pthread_create(&t, NULL, hdmiLoop, NULL);
    pthread_detach(t);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1stopHDMIAudio(JNIEnv *env, jclass cls) { hdmiAudio = 0; return 0; }

/* ---- audio DSP settings ---- */
#define SET(set, T, idx) \
    JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1##set(JNIEnv *env, jclass cls, T v) { audio[idx] = (int)v; return 0; }
#define GET(get, idx) \
    JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1##get(JNIEnv *env, jclass cls) { return audio[idx]; }
SET(audioAecEn, jboolean, A_AEC)
SET(audioAiVolumeSet, jint, A_AIVOL)
SET(audioAoVolumeSet, jint, A_AOVOL)
SET(audioAiMicSet, jint, A_MIC)
GET(audioAiMicGet, A_MIC)
SET(audioAiAutoSet, jboolean, A_AUTO)
SET(audioSetMode, jint, A_MODE)
GET(audioGetMode, A_MODE)
SET(audioChannelOutSet, jint, A_OUT)
GET(audioChannelOutGet, A_OUT)
SET(audioLoop, jboolean, A_LOOP)
SET(audioUSBSet, jint, A_USB)
GET(audioUSBGet, A_USB)

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1audioLdFwCfg(JNIEnv *env, jclass cls, jstring a, jstring b) { return 0; }
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1initAudioZL38051(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1audioCleanup(JNIEnv *env, jclass cls) { memset(audio, 0, sizeof audio); return 0; }

/* mixes the shorter 16-bit PCM buffer into the longer one; 0 = result in the first, 1 = in the second */
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1audioMixerForTwo(JNIEnv *env, jclass cls, jbyteArray a, jbyteArray b) {
    jsize la = (*env)->GetArrayLength(env, a), lb = (*env)->GetArrayLength(env, b), i;
    int first = la >= lb;
    jbyteArray dst = first ? a : b, src = first ? b : a;
    jsize n = (first ? lb : la) / 2;
    jshort *d = (*env)->GetPrimitiveArrayCritical(env, dst, NULL), *s = (*env)->GetPrimitiveArrayCritical(env, src, NULL);
    for (i = 0; i < n; i++) {
        int v = d[i] + s[i];
        d[i] = v > 32767 ? 32767 : v < -32768 ? -32768 : v;
    }
    (*env)->ReleasePrimitiveArrayCritical(env, src, s, JNI_ABORT);
    (*env)->ReleasePrimitiveArrayCritical(env, dst, d, 0);
    return first ? 0 : 1;
}

/* ---- video in / out, PTZ ---- */
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1getHDMIStatus(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1getHwidProductType(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1getDeviceStatus(JNIEnv *env, jclass cls, jint ch) { return ch >= 0 && ch < NCH && running[ch]; }
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1sendYuvInfo(JNIEnv *env, jclass cls, jint pitch, jint len) { return 0; }
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1sendYuvBuffer(JNIEnv *env, jclass cls, jobject buf) {
    return buf ? (jint)(*env)->GetDirectBufferCapacity(env, buf) : -1;
}
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1sendStreamTo3519(JNIEnv *env, jclass cls, jobject buf, jint len) { return buf ? len : -1; }

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1setVIFormat(JNIEnv *env, jclass cls, jint ch, jint w, jint h, jint fps) {
    if (ch < 0 || ch >= NCH) return -1;
    vi[ch][0] = w; vi[ch][1] = h; vi[ch][2] = fps;
    return 0;
}

/* pan/tilt 1 = positive, 2 = negative direction, one step of the given speed */
JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1ptzContinueMv(JNIEnv *env, jclass cls, jint pan, jint tilt, jint sp, jint st) {
    ptzX += (pan == 1 ? 1 : pan == 2 ? -1 : 0) * sp;
    ptzY += (tilt == 1 ? 1 : tilt == 2 ? -1 : 0) * st;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_sdk_WeldenorJni__1ptzAbsolutelyMv(JNIEnv *env, jclass cls, jint x, jint y, jint sp, jint st) {
    ptzX = x; ptzY = y;
    return 0;
}

JNIEXPORT jintArray JNICALL Java_com_weldenor_sdk_WeldenorJni__1ptzReadAbs(JNIEnv *env, jclass cls) {
    jint v[2] = {ptzX, ptzY};
    jintArray a = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, a, 0, 2, v);
    return a;
}
