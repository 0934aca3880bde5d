/* Stand-in for libhitvjni.so, the TV middleware behind com.selnelor.android.tvapi.HitvManager:
 * a plain TV device. A command stores its arguments; the next command code (the matching get)
 * sent with a prefix of them gets the rest back in the reply. Source selection, window rect,
 * PC auto adjust and channel scan keep their own state and post the events the listeners decode. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAXV 32
#define MAXREC 2048
typedef struct { int code, n; char type[MAXV]; int iv[MAXV]; char *sv[MAXV]; } rec_t;

static rec_t recs[MAXREC];
static int nrec, rnext;
static jclass parcelCls, mgrCls;
static jmethodID mReadInt, mReadString, mWriteInt, mWriteString, mDataAvail, mSetPos, mObtain, mPost;
static jobject weakThis;
static int curSrc[2] = {0, 0}, lastSel = 0, rect[2][4];

static const struct { int code; const char *types; } strCmds[] = {
    {24618, "is"}, {36975, "s"}, {36996, "isi"}, {61712, "s"}, {61713, "s"}, {61722, "s"},
    {61730, "iiiiiiiiiiiss"}, {61731, "iiiiiiiiiiiss"}, {0, 0}};

static void readReq(JNIEnv *env, jobject req, int code, rec_t *r) {
    const char *types = NULL;
    int i;
    for (i = 0; strCmds[i].code; i++) if (strCmds[i].code == code) types = strCmds[i].types;
    r->code = code; r->n = 0;
    while (r->n < MAXV && (types ? types[r->n] != 0 : (*env)->CallIntMethod(env, req, mDataAvail) > 0)) {
        if (types && types[r->n] == 's') {
            jstring s = (jstring)(*env)->CallObjectMethod(env, req, mReadString);
            const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
            r->sv[r->n] = c ? strdup(c) : NULL;
            if (c) (*env)->ReleaseStringUTFChars(env, s, c);
            r->type[r->n++] = 's';
        } else {
            r->iv[r->n] = (*env)->CallIntMethod(env, req, mReadInt);
            r->sv[r->n] = NULL;
            r->type[r->n++] = 'i';
        }
    }
}

static int same(rec_t *a, rec_t *b, int i) {
    if (a->type[i] != b->type[i]) return 0;
    if (a->type[i] == 'i') return a->iv[i] == b->iv[i];
    return a->sv[i] && b->sv[i] ? strcmp(a->sv[i], b->sv[i]) == 0 : a->sv[i] == b->sv[i];
}

static void freeRec(rec_t *r) {
    int i;
    for (i = 0; i < r->n; i++) free(r->sv[i]);
    r->n = 0;
}

static void writeInt(JNIEnv *env, jobject p, int v) { (*env)->CallVoidMethod(env, p, mWriteInt, v); }

static void post(JNIEnv *env, int what, int n, const int *v) {
    jobject p = (*env)->CallStaticObjectMethod(env, parcelCls, mObtain);
    int i;
    for (i = 0; i < n; i++) writeInt(env, p, v[i]);
    (*env)->CallVoidMethod(env, p, mSetPos, 0);
    (*env)->CallStaticVoidMethod(env, mgrCls, mPost, weakThis, what, 0, 0, p);
    (*env)->DeleteLocalRef(env, p);
}

JNIEXPORT void JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1init(JNIEnv *env, jclass cls) {
    parcelCls = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "android/os/Parcel"));
    mgrCls = (*env)->NewGlobalRef(env, cls);
    mReadInt = (*env)->GetMethodID(env, parcelCls, "readInt", "()I");
    mReadString = (*env)->GetMethodID(env, parcelCls, "readString", "()Ljava/lang/String;");
    mWriteInt = (*env)->GetMethodID(env, parcelCls, "writeInt", "(I)V");
    mWriteString = (*env)->GetMethodID(env, parcelCls, "writeString", "(Ljava/lang/String;)V");
    mDataAvail = (*env)->GetMethodID(env, parcelCls, "dataAvail", "()I");
    mSetPos = (*env)->GetMethodID(env, parcelCls, "setDataPosition", "(I)V");
    mObtain = (*env)->GetStaticMethodID(env, parcelCls, "obtain", "()Landroid/os/Parcel;");
    mPost = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
            "(Ljava/lang/Object;IIILandroid/os/Parcel;)V");
}

JNIEXPORT void JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1setup(JNIEnv *env, jobject thiz, jobject ref) {
    weakThis = (*env)->NewGlobalRef(env, ref);
    (*env)->SetLongField(env, thiz, (*env)->GetFieldID(env, mgrCls, "mNativeContext", "J"), 1);
}

JNIEXPORT jint JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1setVideoDisplay(JNIEnv *env, jobject thiz, jobject surface) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1clearVideoDisplay(JNIEnv *env, jobject thiz, jobject surface) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1invoke(JNIEnv *env, jobject thiz, jobject req, jobject reply) {
    int code, i, j, w;
    rec_t r;
    (*env)->CallVoidMethod(env, req, mSetPos, 0);
    code = (*env)->CallIntMethod(env, req, mReadInt);
    readReq(env, req, code, &r);
    switch (code) {
    case 28672: /* selectSource(src, window, atvChannel) */
        w = r.iv[1] & 1; curSrc[w] = lastSel = r.iv[0];
        { int ev[3] = {r.iv[0], r.iv[1], 0}, sig = 1; post(env, 65543, 3, ev); post(env, 65538, 1, &sig); }
        freeRec(&r); return 0;
    case 28673: /* deselectSource(src, destroy) */
        for (w = 0; w < 2; w++) if (curSrc[w] == r.iv[0]) curSrc[w] = -1;
        freeRec(&r); return 0;
    case 28674: writeInt(env, reply, curSrc[r.iv[0] & 1]); break;
    case 28677: writeInt(env, reply, lastSel); break;
    case 28675: /* setWindowRect(x, y, w, h, window) */
        for (i = 0; i < 4; i++) rect[r.iv[4] & 1][i] = r.iv[i];
        freeRec(&r); return 0;
    case 28676: for (i = 0; i < 4; i++) writeInt(env, reply, rect[r.iv[0] & 1][i]); break;
    case 16384: { int ok = 0; post(env, 65542, 1, &ok); } freeRec(&r); return 0; /* PC autoAdjust */
    case 24578: case 24579: post(env, 131074, 0, NULL); post(env, 131077, 0, NULL); freeRec(&r); return 0; /* autoScan */
    default: goto generic;
    }
    (*env)->CallVoidMethod(env, reply, mSetPos, 0);
    freeRec(&r);
    return 0;
generic:
    /* a get: the newest stored command code-1 whose first arguments equal this request's */
    for (i = 0; i < nrec; i++) {
        rec_t *s = &recs[(rnext - 1 - i + MAXREC) % MAXREC];
        if (s->code != code - 1 || s->n <= r.n) continue;
        for (j = 0; j < r.n && same(s, &r, j); j++);
        if (j < r.n) continue;
        for (; j < s->n; j++) {
            if (s->type[j] == 'i') writeInt(env, reply, s->iv[j]);
            else {
                jstring str = s->sv[j] ? (*env)->NewStringUTF(env, s->sv[j]) : NULL;
                (*env)->CallVoidMethod(env, reply, mWriteString, str);
                if (str) (*env)->DeleteLocalRef(env, str);
            }
        }
        (*env)->CallVoidMethod(env, reply, mSetPos, 0);
        freeRec(&r);
        return 0;
    }
    /* a set: keep what it wrote */
    freeRec(&recs[rnext]);
    recs[rnext] = r;
    rnext = (rnext + 1) % MAXREC;
    if (nrec < MAXREC) nrec++;
    return 0;
}
