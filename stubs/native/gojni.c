/* Stand-in for the gomobile library libgojni.so of the video door lock's SDK (package user; the Go
 * code is not available). The lock is a device and is not rebuilt: a connection to a lock id dials
 * at once; starting video, audio or talkback answers the formats this stand-in lock uses (H.264
 * video at 15 fps, 8 kHz 16-bit mono PCM audio); the talkback audio written to it is counted per
 * lock. A test plays the lock's side through stubs.yttn.LockStandIn. Only the members that the
 * app's live view calls are here. Objects are kept by refnum; the app's packets, one per frame it
 * sends, reuse a ring of slots. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

enum { CONFIG = 1, CACHE, OSS, CONN, VIDEO, AUDIO, PACKET, FRAME, DATA_POINTS };
enum { OBJECTS = 4096, PACKETS = 1024, PACKET_BASE = 1000000 };

typedef struct {
    int kind;
    jint ints[8];       /* packet: iframe, format, channel, seq, source; video: code, qos, fps, format,
                         * render; audio: code, codec, rate, bit, track, render, fps */
    jlong longs[2];     /* packet: timestamp, file id; conn: talkback bytes heard, frames sent */
    char *strs[3];      /* packet: did, ext JSON, user id; conn: did */
    jbyte *bytes[2];    /* packet: payload, ext data */
    jsize lens[2];
    jobject cb;         /* config: XCSdkCB; conn: FTConnCB */
    int config, open;   /* conn: its config, dialled and not closed */
} Obj;

static Obj objects[OBJECTS], packets[PACKETS];
static int nextObject = 1, nextPacket;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Obj *get(int ref) {
    if (ref >= PACKET_BASE) return &packets[(ref - PACKET_BASE) % PACKETS];
    return ref > 0 && ref < OBJECTS ? &objects[ref] : &objects[0];
}

static int refOf(JNIEnv *env, jobject o) {
    if (!o) return 0;
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), "refnum", "I"));
}

static Obj *self(JNIEnv *env, jobject o) { return get(refOf(env, o)); }

static int create(int kind) {
    int ref;
    Obj *obj;
    pthread_mutex_lock(&lock);
    if (kind == PACKET) {
        ref = PACKET_BASE + nextPacket++ % PACKETS;
        obj = get(ref);
        for (int i = 0; i < 3; i++) free(obj->strs[i]);
        for (int i = 0; i < 2; i++) free(obj->bytes[i]);
    } else {
        ref = nextObject < OBJECTS - 1 ? nextObject++ : OBJECTS - 1;
        obj = get(ref);
    }
    memset(obj, 0, sizeof *obj);
    obj->kind = kind;
    pthread_mutex_unlock(&lock);
    return ref;
}

static jobject proxy(JNIEnv *env, const char *cls, int ref) {
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(I)V"), ref);
}

static char *copyString(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, 0);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static void setBytes(JNIEnv *env, Obj *obj, int i, jbyteArray b) {
    free(obj->bytes[i]);
    obj->bytes[i] = NULL;
    obj->lens[i] = 0;
    if (!b) return;
    obj->lens[i] = (*env)->GetArrayLength(env, b);
    obj->bytes[i] = malloc(obj->lens[i] + 1);
    (*env)->GetByteArrayRegion(env, b, 0, obj->lens[i], obj->bytes[i]);
}

static jbyteArray bytesOf(JNIEnv *env, Obj *obj, int i) {
    if (!obj->bytes[i]) return NULL;
    jbyteArray b = (*env)->NewByteArray(env, obj->lens[i]);
    (*env)->SetByteArrayRegion(env, b, 0, obj->lens[i], obj->bytes[i]);
    return b;
}

/* The open connection to lock did, or 0. */
static int openConn(const char *did) {
    for (int ref = 1; ref < nextObject; ref++) {
        Obj *obj = get(ref);
        if (obj->kind == CONN && obj->open && obj->strs[0] && did && !strcmp(obj->strs[0], did)) return ref;
    }
    return 0;
}

void Java_user_User__1init(void *env, void *cls) {
}

JNIEXPORT jobject JNICALL Java_user_User_newConfig(JNIEnv *env, jclass c, jobject cb) {
    int ref = create(CONFIG);
    get(ref)->cb = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
    return proxy(env, "user/Config", ref);
}

JNIEXPORT jobject JNICALL Java_user_User_newConnCache(JNIEnv *env, jclass c, jobject config) {
    int ref = create(CACHE);
    get(ref)->config = refOf(env, config);
    return proxy(env, "user/ConnCache", ref);
}

JNIEXPORT jobject JNICALL Java_user_User_newCloudOss(JNIEnv *env, jclass c, jstring dir, jlong a, jlong b, jlong d, jobject config) {
    int ref = create(OSS);
    get(ref)->config = refOf(env, config);
    return proxy(env, "user/CloudsOss", ref);
}

JNIEXPORT jobject JNICALL Java_user_User_newFTConn(JNIEnv *env, jclass c, jobject config, jobject cache, jstring did, jobject cb) {
    int ref = create(CONN);
    Obj *conn = get(ref);
    conn->config = refOf(env, config);
    conn->strs[0] = copyString(env, did);
    conn->cb = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
    return proxy(env, "user/FTConn", ref);
}

/* Settings that only the real network layer uses. */
JNIEXPORT void JNICALL Java_user_Config_setUpnp(JNIEnv *env, jobject o, jboolean on) {}
JNIEXPORT void JNICALL Java_user_Config_setClientID(JNIEnv *env, jobject o, jstring id, jstring key) {}
JNIEXPORT void JNICALL Java_user_Config_setUserPass(JNIEnv *env, jobject o, jstring user, jstring pass) {}
JNIEXPORT void JNICALL Java_user_Config_setAVQueue(JNIEnv *env, jobject o, jboolean on) {}
JNIEXPORT void JNICALL Java_user_Config_timeSet(JNIEnv *env, jobject o, jboolean on, jstring tz, jint ofs) {}
JNIEXPORT void JNICALL Java_user_Config_setFmtAvseq(JNIEnv *env, jobject o, jboolean on) {}
JNIEXPORT void JNICALL Java_user_Config_addGlbsAddr(JNIEnv *env, jobject o, jstring addr) {}
JNIEXPORT void JNICALL Java_user_Config_setIotgwAddr(JNIEnv *env, jobject o, jstring addr) {}
JNIEXPORT void JNICALL Java_user_ConnCache_start(JNIEnv *env, jobject o) {}

JNIEXPORT jobject JNICALL Java_user_Config_getConn(JNIEnv *env, jobject o, jstring did) {
    char *id = copyString(env, did);
    int ref = openConn(id);
    free(id);
    if (ref && get(ref)->config == refOf(env, o)) return proxy(env, "user/FTConn", ref);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/Exception"), "no connection to this device");
    return NULL;
}

JNIEXPORT void JNICALL Java_user_FTConn_dailSpec(JNIEnv *env, jobject o, jlong spec) {
    self(env, o)->open = 1;
}

JNIEXPORT void JNICALL Java_user_FTConn_close(JNIEnv *env, jobject o) {
    self(env, o)->open = 0;
}

JNIEXPORT jobject JNICALL Java_user_FTConn_videoPlay(JNIEnv *env, jobject o, jint channel, jint resolution, jint quality) {
    int ref = create(VIDEO);
    jint info[] = {0, 0, 15, 1, 0};
    memcpy(get(ref)->ints, info, sizeof info);
    return proxy(env, "user/VideoInfo", ref);
}

static jobject audioInfo(JNIEnv *env) {
    int ref = create(AUDIO);
    jint info[] = {0, 121, 8000, 16, 1, 0, 0};
    memcpy(get(ref)->ints, info, sizeof info);
    return proxy(env, "user/AudioInfo", ref);
}

JNIEXPORT jobject JNICALL Java_user_FTConn_audioPlay(JNIEnv *env, jobject o, jint channel) { return audioInfo(env); }
JNIEXPORT jobject JNICALL Java_user_FTConn_talkbackPlay(JNIEnv *env, jobject o, jint channel) { return audioInfo(env); }
JNIEXPORT void JNICALL Java_user_FTConn_videoPause(JNIEnv *env, jobject o, jint channel) {}
JNIEXPORT void JNICALL Java_user_FTConn_audioPause(JNIEnv *env, jobject o, jint channel) {}
JNIEXPORT void JNICALL Java_user_FTConn_talkbackPause(JNIEnv *env, jobject o, jint channel) {}

JNIEXPORT void JNICALL Java_user_FTConn_writeAVData(JNIEnv *env, jobject o, jobject packet) {
    Obj *conn = self(env, o);
    if (conn->open) conn->longs[0] += self(env, packet)->lens[0];
}

#define VALUE(cls, name, type, field) \
    JNIEXPORT type JNICALL Java_user_##cls##_get##name(JNIEnv *env, jobject o) { return self(env, o)->field; }
#define FIELD(cls, name, type, field) VALUE(cls, name, type, field) \
    JNIEXPORT void JNICALL Java_user_##cls##_set##name(JNIEnv *env, jobject o, type v) { self(env, o)->field = v; }

VALUE(VideoInfo, Code, jint, ints[0])
VALUE(VideoInfo, Qos, jint, ints[1])
VALUE(VideoInfo, Fps, jint, ints[2])
VALUE(VideoInfo, Format, jint, ints[3])
VALUE(VideoInfo, Render, jint, ints[4])
VALUE(AudioInfo, Code, jint, ints[0])
VALUE(AudioInfo, Codec, jint, ints[1])
VALUE(AudioInfo, Rate, jint, ints[2])
VALUE(AudioInfo, Bit, jint, ints[3])
VALUE(AudioInfo, Track, jint, ints[4])
FIELD(CallAVPacket, AVIFrame, jint, ints[0])
FIELD(CallAVPacket, AVFormat, jint, ints[1])
FIELD(CallAVPacket, AVChannel, jint, ints[2])
FIELD(CallAVPacket, AVSeq, jint, ints[3])
VALUE(CallAVPacket, Source, jint, ints[4])
FIELD(CallAVPacket, Timestamp, jlong, longs[0])
VALUE(CallAVPacket, FileID, jlong, longs[1])

/* The lock's data-point parser, which the live view does not use. */
JNIEXPORT jint JNICALL Java_user_Xcdp__1_1NewXcdp(JNIEnv *env, jclass c) { return create(DATA_POINTS); }
JNIEXPORT jint JNICALL Java_user_CallAVPacket__1_1NewCallAVPacket(JNIEnv *env, jclass c) { return create(PACKET); }
JNIEXPORT jstring JNICALL Java_user_CallAVPacket_getDid(JNIEnv *env, jobject o) {
    char *did = self(env, o)->strs[0];
    return did ? (*env)->NewStringUTF(env, did) : NULL;
}
JNIEXPORT jstring JNICALL Java_user_CallAVPacket_getExtJSON(JNIEnv *env, jobject o) {
    char *json = self(env, o)->strs[1];
    return json ? (*env)->NewStringUTF(env, json) : NULL;
}
JNIEXPORT jbyteArray JNICALL Java_user_CallAVPacket_getPayload(JNIEnv *env, jobject o) { return bytesOf(env, self(env, o), 0); }
JNIEXPORT void JNICALL Java_user_CallAVPacket_setPayload(JNIEnv *env, jobject o, jbyteArray v) { setBytes(env, self(env, o), 0, v); }
JNIEXPORT jbyteArray JNICALL Java_user_CallAVPacket_getExtData(JNIEnv *env, jobject o) { return bytesOf(env, self(env, o), 1); }

/* stubs.yttn.LockStandIn: the lock sends one frame on its open connection, as its camera or
 * microphone would; false when no connection to it is open. */
JNIEXPORT jboolean JNICALL Java_stubs_yttn_LockStandIn_send(JNIEnv *env, jclass c, jstring did, jint format, jint keyFrame, jbyteArray payload) {
    char *id = copyString(env, did);
    int ref = openConn(id);
    Obj *config = get(get(ref)->config);
    if (!ref || !config->cb) {
        free(id);
        return JNI_FALSE;
    }
    struct timeval now;
    gettimeofday(&now, NULL);
    int pref = create(FRAME); /* kept out of the ring that the app's talkback packets turn over */
    Obj *packet = get(pref);
    packet->strs[0] = id;
    packet->ints[0] = keyFrame;
    packet->ints[1] = format;
    packet->ints[3] = (int) get(ref)->longs[1]++;
    packet->longs[0] = now.tv_sec * 1000LL + now.tv_usec / 1000;
    setBytes(env, packet, 0, payload);
    jclass cls = (*env)->GetObjectClass(env, config->cb);
    jmethodID cb = (*env)->GetMethodID(env, cls, "audioVideoCB", "(Ljava/lang/String;Luser/CallAVPacket;)V");
    (*env)->CallVoidMethod(env, config->cb, cb, did, proxy(env, "user/CallAVPacket", pref));
    return JNI_TRUE;
}

/* The bytes of talkback audio that the lock has heard on its open connection. */
JNIEXPORT jlong JNICALL Java_stubs_yttn_LockStandIn_heard(JNIEnv *env, jclass c, jstring did) {
    char *id = copyString(env, did);
    int ref = openConn(id);
    free(id);
    return ref ? get(ref)->longs[0] : -1;
}
