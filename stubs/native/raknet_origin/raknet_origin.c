/*
 * Stand-in for the native RakNet library raknet_origin (com.weldenor.raknetsdk and com.weldenor.raknet2).
 * It really carries media frames over TCP between a client and a server on the host named in the
 * settings (127.0.0.1 here). Message: 32-byte header (magic, kind, mid, payload, length, timestamp)
 * and the frame bytes. The server hands a frame to its receiver for that mid and relays it to its
 * other clients, as it does a receiver's I-frame request; a client hands frames to its receiver for that mid.
 * Each sending side keeps the last key frame it sent per mid (its GOP cache) and sends it again on an I-frame request.
 * raknetsdk cookie format understood here: "<ip>:<port>".
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <sys/socket.h>

#define MAGIC 0x524b4e54u
#define K_DATA 1
#define K_IFRAME 2
#define MAXC 16
#define POOL 8
#define BUFSZ (2 * 1024 * 1024)

typedef struct endpoint endpoint;

typedef struct entry {
    endpoint *ep;
    int64_t mid;
    jobject obj;          /* RaknetReceiver or RaknetDataCB */
    jmethodID video, audio;
    jobject bufs[POOL];
    int busy[POOL];
    jobject scratch;
    int enabled;
    struct entry *next;
} entry;

struct endpoint {
    int server;
    int listen_fd;
    int fds[MAXC];
    int nfds;
    int open;
    pthread_mutex_t wlock;
    jobject java;         /* RaknetClient/RaknetServer for state changes, or NULL */
    jmethodID state;
    char server_ip[64];
    int server_port;
};

static JavaVM *jvm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static entry *entries;
static int mute_out;
static endpoint *sdk_client;      /* the raknetsdk (cookie) connection */
static jclass sdk_class;          /* RakNetJni */
static jmethodID sdk_event;
static jclass bytebuffer_class;
static jmethodID bb_allocate, bb_clear;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    jvm = vm;
    return JNI_VERSION_1_6;
}

static void init_bb(JNIEnv *env) {
    if (bytebuffer_class) return;
    jclass c = (*env)->FindClass(env, "java/nio/ByteBuffer");
    bytebuffer_class = (*env)->NewGlobalRef(env, c);
    bb_allocate = (*env)->GetStaticMethodID(env, c, "allocateDirect", "(I)Ljava/nio/ByteBuffer;");
    bb_clear = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/nio/Buffer"), "clear", "()Ljava/nio/Buffer;");
}

static jobject new_buffer(JNIEnv *env) {
    jobject b = (*env)->CallStaticObjectMethod(env, bytebuffer_class, bb_allocate, BUFSZ);
    jobject g = (*env)->NewGlobalRef(env, b);
    (*env)->DeleteLocalRef(env, b);
    return g;
}

static int read_full(int fd, void *p, size_t n) {
    char *c = p;
    while (n > 0) {
        ssize_t r = recv(fd, c, n, 0);
        if (r <= 0) return -1;
        c += r; n -= r;
    }
    return 0;
}

static void put32(unsigned char *p, uint32_t v) { memcpy(p, &v, 4); }
static void put64(unsigned char *p, int64_t v) { memcpy(p, &v, 8); }
static uint32_t get32(const unsigned char *p) { uint32_t v; memcpy(&v, p, 4); return v; }
static int64_t get64(const unsigned char *p) { int64_t v; memcpy(&v, p, 8); return v; }

static int send_fd(endpoint *ep, int fd, int kind, int64_t mid, int payload, int64_t ts, const void *data, int len) {
    unsigned char h[32];
    put32(h, MAGIC); put32(h + 4, kind); put64(h + 8, mid); put32(h + 16, payload);
    put32(h + 20, len); put64(h + 24, ts);
    int ok = send(fd, h, 32, MSG_NOSIGNAL) == 32 && (len == 0 || send(fd, data, len, MSG_NOSIGNAL) == len);
    return ok ? 0 : -1;
}

/* Sends to the server (client side) or to every client (server side), except fd `skip`. */
static int ep_send(endpoint *ep, int kind, int64_t mid, int payload, int64_t ts, const void *data, int len, int skip) {
    int ret = -1;
    if (ep == NULL) return -1;
    pthread_mutex_lock(&ep->wlock);
    for (int i = 0; i < ep->nfds; i++) {
        if (ep->fds[i] == skip) continue;
        if (send_fd(ep, ep->fds[i], kind, mid, payload, ts, data, len) == 0) ret = 0;
    }
    pthread_mutex_unlock(&ep->wlock);
    return ret;
}

static void state_changed(JNIEnv *env, endpoint *ep, int state) {
    if (ep->java) (*env)->CallVoidMethod(env, ep->java, ep->state, state);
    if (ep == sdk_client && sdk_class) {
        (*env)->CallStaticVoidMethod(env, sdk_class, sdk_event, state ? 0 : 1, NULL);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

static int is_video(int payload) { return payload == 105 || payload == 106; }

typedef struct { endpoint *ep; int64_t mid; int payload, len; int64_t ts; unsigned char *data; } gop_frame;
static gop_frame gops[MAXC];

/* An H.264 (105) SPS/IDR or H.265 (106) VPS/IRAP unit near the start of the frame. */
static int is_key(const unsigned char *d, int len, int payload) {
    for (int i = 0; i + 3 < len && i < 128; i++) {
        if (d[i] || d[i + 1] || d[i + 2] != 1) continue;
        int t = payload == 105 ? d[i + 3] & 0x1f : (d[i + 3] >> 1) & 0x3f;
        if (payload == 105 ? t == 5 || t == 7 : (t >= 16 && t <= 21) || t == 32) return 1;
    }
    return 0;
}

static void keep_gop(endpoint *ep, int64_t mid, int payload, int64_t ts, const unsigned char *data, int len) {
    if (!is_video(payload) || !is_key(data, len, payload)) return;
    pthread_mutex_lock(&lock);
    gop_frame *g = NULL;
    for (int i = 0; i < MAXC && !g; i++) if (gops[i].ep == ep && gops[i].mid == mid) g = &gops[i];
    for (int i = 0; i < MAXC && !g; i++) if (!gops[i].ep) g = &gops[i];
    if (g) {
        g->data = realloc(g->data, len);
        memcpy(g->data, data, len);
        g->ep = ep; g->mid = mid; g->payload = payload; g->ts = ts; g->len = len;
    }
    pthread_mutex_unlock(&lock);
}

static void resend_gop(endpoint *ep, int64_t mid) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAXC; i++) {
        if (gops[i].ep == ep && gops[i].mid == mid) ep_send(ep, K_DATA, mid, gops[i].payload, gops[i].ts, gops[i].data, gops[i].len, -1);
    }
    pthread_mutex_unlock(&lock);
}

static void deliver(JNIEnv *env, endpoint *ep, int64_t mid, int payload, const unsigned char *data, int len) {
    jobject target = NULL, buf = NULL;
    jmethodID m = NULL;
    pthread_mutex_lock(&lock);
    for (entry *e = entries; e; e = e->next) {
        if (e->ep != ep || e->mid != mid) continue;
        if (is_video(payload)) {
            if (!e->enabled) break;
            for (int i = 0; i < POOL; i++) {
                if (e->busy[i]) continue;
                if (!e->bufs[i]) e->bufs[i] = new_buffer(env);
                e->busy[i] = 1;
                buf = (*env)->NewLocalRef(env, e->bufs[i]);
                break;
            }
            m = e->video;
        } else {
            if (mute_out) break;
            if (!e->scratch) e->scratch = new_buffer(env);
            buf = (*env)->NewLocalRef(env, e->scratch);
            m = e->audio;
        }
        if (buf) target = (*env)->NewLocalRef(env, e->obj);
        break;
    }
    pthread_mutex_unlock(&lock);
    if (!target) return;
    memcpy((*env)->GetDirectBufferAddress(env, buf), data, len);
    (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, buf, bb_clear));
    (*env)->CallVoidMethod(env, target, m, buf, len, payload);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
    (*env)->DeleteLocalRef(env, buf);
    (*env)->DeleteLocalRef(env, target);
}

typedef struct { endpoint *ep; int fd; } reader_arg;

static void remove_fd(endpoint *ep, int fd) {
    pthread_mutex_lock(&ep->wlock);
    for (int i = 0; i < ep->nfds; i++) {
        if (ep->fds[i] == fd) { ep->fds[i] = ep->fds[--ep->nfds]; break; }
    }
    pthread_mutex_unlock(&ep->wlock);
}

static void *reader(void *p) {
    reader_arg a = *(reader_arg *) p;
    free(p);
    JNIEnv *env;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);
    state_changed(env, a.ep, 1);
    unsigned char h[32];
    unsigned char *data = malloc(BUFSZ);
    while (read_full(a.fd, h, 32) == 0 && get32(h) == MAGIC) {
        int kind = get32(h + 4), payload = get32(h + 16), len = get32(h + 20);
        int64_t mid = get64(h + 8), ts = get64(h + 24);
        if (len > BUFSZ || read_full(a.fd, data, len) != 0) break;
        if (kind == K_DATA) deliver(env, a.ep, mid, payload, data, len);
        if (kind == K_IFRAME) resend_gop(a.ep, mid);
        if (a.ep->server && (kind == K_DATA || kind == K_IFRAME)) ep_send(a.ep, kind, mid, payload, ts, data, len, a.fd);
    }
    free(data);
    remove_fd(a.ep, a.fd);
    close(a.fd);
    if (a.ep->open) state_changed(env, a.ep, 0);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static void start_reader(endpoint *ep, int fd) {
    reader_arg *a = malloc(sizeof(reader_arg));
    a->ep = ep; a->fd = fd;
    pthread_t t;
    pthread_create(&t, NULL, reader, a);
    pthread_detach(t);
}

static endpoint *new_endpoint(JNIEnv *env, jobject java, int server) {
    init_bb(env);
    endpoint *ep = calloc(1, sizeof(endpoint));
    pthread_mutex_init(&ep->wlock, NULL);
    ep->server = server;
    ep->listen_fd = -1;
    if (java) {
        ep->java = (*env)->NewGlobalRef(env, java);
        ep->state = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, java), "onRaknetStateChange", "(I)V");
    }
    return ep;
}

static int ep_connect(endpoint *ep, const char *ip, int port) {
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    struct sockaddr_in sa = {0};
    sa.sin_family = AF_INET;
    sa.sin_port = htons(port);
    if (inet_pton(AF_INET, ip, &sa.sin_addr) != 1 || connect(fd, (struct sockaddr *) &sa, sizeof sa) != 0) {
        close(fd);
        return -1;
    }
    int one = 1;
    setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
    snprintf(ep->server_ip, sizeof ep->server_ip, "%s", ip);
    ep->server_port = port;
    ep->fds[ep->nfds++] = fd;
    ep->open = 1;
    start_reader(ep, fd);
    return 0;
}

static void ep_close(endpoint *ep) {
    if (!ep) return;
    ep->open = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAXC; i++) if (gops[i].ep == ep) gops[i].ep = NULL;
    pthread_mutex_unlock(&lock);
    pthread_mutex_lock(&ep->wlock);
    for (int i = 0; i < ep->nfds; i++) shutdown(ep->fds[i], SHUT_RDWR);
    pthread_mutex_unlock(&ep->wlock);
    if (ep->listen_fd >= 0) { shutdown(ep->listen_fd, SHUT_RDWR); close(ep->listen_fd); ep->listen_fd = -1; }
}

static void *acceptor(void *p) {
    endpoint *ep = p;
    int lfd = ep->listen_fd;
    for (;;) {
        int fd = accept(lfd, NULL, NULL);
        if (fd < 0) break;
        if (!ep->open) { close(fd); break; }
        int one = 1;
        setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
        pthread_mutex_lock(&ep->wlock);
        int ok = ep->nfds < MAXC;
        if (ok) ep->fds[ep->nfds++] = fd;
        pthread_mutex_unlock(&ep->wlock);
        if (ok) start_reader(ep, fd); else close(fd);
    }
    return NULL;
}

/* ---- receivers ---- */

static void add_entry(JNIEnv *env, endpoint *ep, int64_t mid, jobject obj, const char *video, const char *audio, int enabled) {
    entry *e = calloc(1, sizeof(entry));
    jclass c = (*env)->GetObjectClass(env, obj);
    e->ep = ep; e->mid = mid; e->enabled = enabled;
    e->obj = (*env)->NewGlobalRef(env, obj);
    e->video = (*env)->GetMethodID(env, c, video, "(Ljava/nio/ByteBuffer;II)V");
    e->audio = (*env)->GetMethodID(env, c, audio, "(Ljava/nio/ByteBuffer;II)V");
    pthread_mutex_lock(&lock);
    e->next = entries;
    entries = e;
    pthread_mutex_unlock(&lock);
}

static void free_entry(JNIEnv *env, entry *e) {
    for (int i = 0; i < POOL; i++) if (e->bufs[i]) (*env)->DeleteGlobalRef(env, e->bufs[i]);
    if (e->scratch) (*env)->DeleteGlobalRef(env, e->scratch);
    (*env)->DeleteGlobalRef(env, e->obj);
    free(e);
}

static void remove_entries(JNIEnv *env, endpoint *ep, int64_t mid, int all) {
    pthread_mutex_lock(&lock);
    entry **pp = &entries;
    while (*pp) {
        entry *e = *pp;
        if (e->ep == ep && (all || e->mid == mid)) { *pp = e->next; free_entry(env, e); }
        else pp = &e->next;
    }
    pthread_mutex_unlock(&lock);
}

/* A buffer handed back by Java becomes free for the next frame. */
static void return_buffer(JNIEnv *env, jobject obj, jobject buf) {
    pthread_mutex_lock(&lock);
    for (entry *e = entries; e; e = e->next) {
        if (!(*env)->IsSameObject(env, e->obj, obj)) continue;
        for (int i = 0; i < POOL; i++)
            if (e->bufs[i] && (*env)->IsSameObject(env, e->bufs[i], buf)) e->busy[i] = 0;
    }
    pthread_mutex_unlock(&lock);
}

static int set_state(int64_t mid, int enable) {
    int ret = -1;
    pthread_mutex_lock(&lock);
    for (entry *e = entries; e; e = e->next)
        if (e->ep == sdk_client && e->mid == mid) { e->enabled = enable; ret = 0; }
    pthread_mutex_unlock(&lock);
    return ret;
}

/* ---- com.weldenor.raknetsdk.RakNetJni ---- */

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RakNetJni__1init(JNIEnv *env, jclass cls, jstring cookie) {
    char ip[64];
    int port;
    const char *c = (*env)->GetStringUTFChars(env, cookie, NULL);
    int n = sscanf(c, "%63[^:]:%d", ip, &port);
    (*env)->ReleaseStringUTFChars(env, cookie, c);
    if (n != 2) return -1;
    if (!sdk_class) {
        sdk_class = (*env)->NewGlobalRef(env, cls);
        sdk_event = (*env)->GetStaticMethodID(env, cls, "onEvent", "(ILjava/lang/String;)V");
    }
    if (sdk_client && sdk_client->open) return 0;
    endpoint *ep = new_endpoint(env, NULL, 0);
    endpoint *old = sdk_client;
    sdk_client = ep;
    if (ep_connect(ep, ip, port) != 0) { sdk_client = old; return -1; }
    if (old) {   /* receivers registered before the connection keep working on it */
        pthread_mutex_lock(&lock);
        for (entry *e = entries; e; e = e->next) if (e->ep == old) e->ep = ep;
        pthread_mutex_unlock(&lock);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RakNetJni__1release(JNIEnv *env, jclass cls) {
    if (!sdk_client || !sdk_client->open) return -1;
    ep_close(sdk_client);
    return 0;
}

JNIEXPORT void JNICALL Java_com_weldenor_raknetsdk_RakNetJni__1playOutMute(JNIEnv *env, jclass cls, jboolean m) {
    mute_out = m;
}

JNIEXPORT void JNICALL Java_com_weldenor_raknetsdk_RakNetJni__1addReceiver(JNIEnv *env, jclass cls, jobject receiver, jlong mid) {
    if (!sdk_client) sdk_client = new_endpoint(env, NULL, 0);
    add_entry(env, sdk_client, mid, receiver, "onVideo", "onAudio", 0);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknetsdk_RakNetJni__1removeReceiver(JNIEnv *env, jclass cls, jlong mid) {
    remove_entries(env, sdk_client, mid, 0);
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RakNetJni__1setReceiveState(JNIEnv *env, jclass cls, jlong mid, jint enable) {
    return set_state(mid, enable);
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RakNetJni__1requestIFrame(JNIEnv *env, jclass cls, jlong mid) {
    return ep_send(sdk_client, K_IFRAME, mid, 0, 0, NULL, 0, -1);
}

/* ---- com.weldenor.raknetsdk.RaknetSender / RaknetReceiver ---- */

static int send_bytes(JNIEnv *env, endpoint *ep, jbyteArray buf, jint off, jint size, jlong mid, jlong ts, jint payload, int skip) {
    if (!ep || !ep->open) return -1;
    jbyte *p = (*env)->GetPrimitiveArrayCritical(env, buf, NULL);
    keep_gop(ep, mid, payload, ts, (unsigned char *) p + off, size);
    int ret = ep_send(ep, K_DATA, mid, payload, ts, p + off, size, skip);
    (*env)->ReleasePrimitiveArrayCritical(env, buf, p, JNI_ABORT);
    return ret;
}

static int send_direct(JNIEnv *env, endpoint *ep, jobject buf, jint off, jint size, jlong mid, jlong ts, jint payload) {
    if (!ep || !ep->open) return -1;
    char *p = (*env)->GetDirectBufferAddress(env, buf);
    if (p) keep_gop(ep, mid, payload, ts, (unsigned char *) p + off, size);
    return p ? ep_send(ep, K_DATA, mid, payload, ts, p + off, size, -1) : -1;
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RaknetSender__1send___3BIIJJIJ(JNIEnv *env, jobject thiz, jbyteArray buf, jint off, jint size, jlong mid, jlong ts, jint payload, jlong info) {
    return send_bytes(env, sdk_client, buf, off, size, mid, ts, payload, -1);
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RaknetSender__1send__Ljava_nio_ByteBuffer_2IIJJIJ(JNIEnv *env, jobject thiz, jobject buf, jint off, jint size, jlong mid, jlong ts, jint payload, jlong info) {
    return send_direct(env, sdk_client, buf, off, size, mid, ts, payload);
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RaknetSender__1sendAudio(JNIEnv *env, jobject thiz, jbyteArray buf, jint off, jint size, jlong mid, jlong ts, jint payload, jlong info, jint volume) {
    return send_bytes(env, sdk_client, buf, off, size, mid, ts, payload, -1);
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RaknetSender__1setStreamInfo(JNIEnv *env, jobject thiz, jint type, jint fps, jint w, jint h, jint rate, jint bitrate, jint volume) {
    return sdk_client && sdk_client->open ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknetsdk_RaknetSender__1release(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_weldenor_raknetsdk_RaknetReceiver_addCallback(JNIEnv *env, jobject thiz, jlong ptr, jobject buf) {
    return_buffer(env, thiz, buf);
}

/* ---- com.weldenor.raknet2 ---- */

static endpoint *ep_of(JNIEnv *env, jobject obj, const char *field) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, "J");
    return (endpoint *) (intptr_t) (*env)->GetLongField(env, obj, f);
}

static void set_ep(JNIEnv *env, jobject obj, endpoint *ep) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "address", "J");
    (*env)->SetLongField(env, obj, f, (jlong) (intptr_t) ep);
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknet2_RaknetJni2__1playOutMute(JNIEnv *env, jclass cls, jboolean m) {
    mute_out = m;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknet2_RaknetClient_createClient(JNIEnv *env, jobject thiz, jstring lip, jint lport, jstring sip, jint sport) {
    endpoint *ep = new_endpoint(env, thiz, 0);
    const char *ip = (*env)->GetStringUTFChars(env, sip, NULL);
    int ret = ep_connect(ep, ip, sport);
    (*env)->ReleaseStringUTFChars(env, sip, ip);
    set_ep(env, thiz, ep);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknet2_RaknetClient_releaseClient(JNIEnv *env, jobject thiz) {
    endpoint *ep = ep_of(env, thiz, "address");
    if (!ep) return -1;
    ep_close(ep);
    remove_entries(env, ep, 0, 1);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_weldenor_raknet2_RaknetClient_getNetServer(JNIEnv *env, jobject thiz, jstring ip, jint port) {
    endpoint *ep = ep_of(env, thiz, "address");
    char s[96];
    if (!ep || !ep->open) return NULL;
    snprintf(s, sizeof s, "%s:%d", ep->server_ip, ep->server_port);
    return (*env)->NewStringUTF(env, s);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetClient_addReceiveCB(JNIEnv *env, jobject thiz, jint ssrc, jobject cb) {
    add_entry(env, ep_of(env, thiz, "address"), ssrc, cb, "onData", "onData", 1);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetClient_removeReceiveCB(JNIEnv *env, jobject thiz, jint ssrc) {
    remove_entries(env, ep_of(env, thiz, "address"), ssrc, 0);
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknet2_RaknetServer_createServer(JNIEnv *env, jobject thiz, jstring sip, jint port) {
    endpoint *ep = new_endpoint(env, thiz, 1);
    const char *ip = (*env)->GetStringUTFChars(env, sip, NULL);
    struct sockaddr_in sa = {0};
    sa.sin_family = AF_INET;
    sa.sin_port = htons(port);
    int ok = inet_pton(AF_INET, ip, &sa.sin_addr) == 1;
    (*env)->ReleaseStringUTFChars(env, sip, ip);
    int fd = socket(AF_INET, SOCK_STREAM, 0), one = 1;
    setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
    if (!ok || bind(fd, (struct sockaddr *) &sa, sizeof sa) != 0 || listen(fd, 8) != 0) {
        close(fd);
        return -1;
    }
    ep->listen_fd = fd;
    ep->open = 1;
    set_ep(env, thiz, ep);
    pthread_t t;
    pthread_create(&t, NULL, acceptor, ep);
    pthread_detach(t);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weldenor_raknet2_RaknetServer_releaseServer(JNIEnv *env, jobject thiz) {
    endpoint *ep = ep_of(env, thiz, "address");
    if (!ep) return -1;
    ep_close(ep);
    remove_entries(env, ep, 0, 1);
    return 0;
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetServer_addReceiveCB(JNIEnv *env, jobject thiz, jint ssrc, jobject cb) {
    add_entry(env, ep_of(env, thiz, "address"), ssrc, cb, "onData", "onData", 1);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetServer_removeReceiveCB(JNIEnv *env, jobject thiz, jint ssrc) {
    remove_entries(env, ep_of(env, thiz, "address"), ssrc, 0);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetDataCB_addCacheData(JNIEnv *env, jobject thiz, jlong address, jobject buf) {
    return_buffer(env, thiz, buf);
}

/* RaknetDataSD keeps its ssrc in its own address field (set by init). */
JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetDataSD_init(JNIEnv *env, jobject thiz, jint ssrc, jint type) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "address", "J");
    (*env)->SetLongField(env, thiz, f, (jlong) ssrc);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetDataSD_releaseNative(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetDataSDClient_sendToServer__Ljava_nio_ByteBuffer_2IIJJIJ(JNIEnv *env, jobject thiz, jobject buf, jint off, jint size, jlong ts, jlong ep, jint payload, jlong ssrc) {
    send_direct(env, (endpoint *) (intptr_t) ep, buf, off, size, ssrc, ts, payload);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetDataSDClient_sendToServer___3BIIJJIJ(JNIEnv *env, jobject thiz, jbyteArray buf, jint off, jint size, jlong ts, jlong ep, jint payload, jlong ssrc) {
    send_bytes(env, (endpoint *) (intptr_t) ep, buf, off, size, ssrc, ts, payload, -1);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetDataSDServer_sendToClient__Ljava_nio_ByteBuffer_2IIJJIJ(JNIEnv *env, jobject thiz, jobject buf, jint off, jint size, jlong ts, jlong ep, jint payload, jlong ssrc) {
    send_direct(env, (endpoint *) (intptr_t) ep, buf, off, size, ssrc, ts, payload);
}

JNIEXPORT void JNICALL Java_com_weldenor_raknet2_RaknetDataSDServer_sendToClient___3BIIJJIJ(JNIEnv *env, jobject thiz, jbyteArray buf, jint off, jint size, jlong ts, jlong ep, jint payload, jlong ssrc) {
    send_bytes(env, (endpoint *) (intptr_t) ep, buf, off, size, ssrc, ts, payload, -1);
}
