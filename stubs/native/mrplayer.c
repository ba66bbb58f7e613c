/* Stand-in for the camera SDK's native libmrplayer.so (Android-only, not available). The log
 * (com.dormelin.ppsplayer.fenrofenLog) entry points write to stderr or the set log file. Cameras are
 * devices and are not rebuilt: the members that the camera's home-page tile, live view, SD-card
 * playback and settings page call (IoT link, login, preview, playback, talk, device requests)
 * reach a camera that a test names through stubs.camera.CameraStandIn, whose Java side answers the
 * camera's requests; the SDK's callbacks come later on threads of their own, as a device's answers
 * would. A connection to a camera that no test named fails. The other camera/player/codec entry
 * points (generated list below) find no device: int calls return -1, long 0, objects null; they
 * take (env, this) only, the callee ignoring the further JNI arguments, which the SysV x86-64 and
 * AArch64 calling conventions allow. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <stdlib.h>
#include <pthread.h>

static int level, buriedSwitch, encrypt;
static char logPath[1024];

static void out(JNIEnv *env, int lvl, jstring tag, jstring msg) {
    if (lvl < level) return;
    const char *t = tag ? (*env)->GetStringUTFChars(env, tag, 0) : "";
    const char *m = msg ? (*env)->GetStringUTFChars(env, msg, 0) : "";
    FILE *f = NULL;
    if (logPath[0]) {
        char name[1100];
        snprintf(name, sizeof name, "%s/mrsdk.log", logPath);
        f = fopen(name, "a");
    }
    fprintf(f ? f : stderr, "%c/%s: %s\n", "VDIWE"[lvl < 0 || lvl > 4 ? 1 : lvl], t, m);
    if (f) fclose(f);
    if (tag) (*env)->ReleaseStringUTFChars(env, tag, t);
    if (msg) (*env)->ReleaseStringUTFChars(env, msg, m);
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_Print(JNIEnv *env, jobject o, jint lvl, jstring tag, jstring msg) {
    out(env, lvl, tag, msg);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_setLogLevel(JNIEnv *env, jobject o, jint lvl) {
    level = lvl;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_setLogPath(JNIEnv *env, jobject o, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    snprintf(logPath, sizeof logPath, "%s", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_setBuriedLogSwitch(JNIEnv *env, jobject o, jint on) {
    buriedSwitch = on;
    return 0;
}

/* Buried (statistics) logs have no upload server here: they are written to the log when enabled. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_insertBuriedLog(JNIEnv *env, jobject o, jstring data) {
    if (!buriedSwitch) return -1;
    out(env, 2, (*env)->NewStringUTF(env, "buried"), data);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_pushBuriedLogNow(JNIEnv *env, jobject o) {
    return buriedSwitch ? 0 : -1;
}

JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_getSupportedBuriedLogCaps(JNIEnv *env, jobject o) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_enableLogEncrypt(JNIEnv *env, jobject o, jboolean on) {
    encrypt = on;
    return 0;
}

/* The SDK's log cipher is not available: lines are kept as they are. */
JNIEXPORT jbyteArray JNICALL Java_com_dormelin_ppsplayer_fenrofenLog_encLog(JNIEnv *env, jobject o, jbyteArray buf) {
    return buf;
}

#define NO_SERVER (-20)

static JavaVM *vm;

/* The camera's side (stubs.camera.CameraStandIn): whether a test named this camera. */
static int named(JNIEnv *env, const char *uuid) {
    jclass c = (*env)->FindClass(env, "stubs/camera/CameraStandIn");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "named", "(Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, (*env)->NewStringUTF(env, uuid));
}

/* The camera's answer to a request, or NULL when it refuses it (free() it). */
static char *ask(JNIEnv *env, const char *uuid, jstring req) {
    jclass c = (*env)->FindClass(env, "stubs/camera/CameraStandIn");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "answer", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring a = (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, uuid), req);
    if (!a) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, a, 0);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, a, chars);
    return copy;
}

/* The string value of "key" in a JSON text, into out ("" when absent). */
static void field(JNIEnv *env, jstring json, const char *key, char *out, size_t size) {
    out[0] = 0;
    if (!json) return;
    const char *s = (*env)->GetStringUTFChars(env, json, 0);
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\":\"", key);
    const char *at = strstr(s, pattern);
    if (at) {
        at += strlen(pattern);
        snprintf(out, size, "%.*s", (int) strcspn(at, "\""), at);
    }
    (*env)->ReleaseStringUTFChars(env, json, s);
}

typedef struct {
    jobject listener;
    char *msg;
    int ok;
} Reply;

static void *deliver(void *p) {
    Reply *r = p;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jclass c = (*env)->GetObjectClass(env, r->listener);
    jmethodID m = (*env)->GetMethodID(env, c, r->ok ? "PPSuccessHandler" : "PPFailureError", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, r->listener, m, (*env)->NewStringUTF(env, r->msg));
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteGlobalRef(env, r->listener);
    (*vm)->DetachCurrentThread(vm);
    free(r->msg);
    free(r);
    return NULL;
}

/* The device's answer reaches the listener later, on a thread of its own. */
static void reply(JNIEnv *env, jobject listener, int ok, const char *msg) {
    if (!listener) return;
    Reply *r = malloc(sizeof *r);
    (*env)->GetJavaVM(env, &vm);
    r->listener = (*env)->NewGlobalRef(env, listener);
    r->msg = strdup(msg);
    r->ok = ok;
    pthread_t t;
    pthread_create(&t, NULL, deliver, r);
    pthread_detach(t);
}

/* The IoT link: a login that names a server logs in; a subscribed camera is online when a test
 * named it. */
static char iotLogin[4096];
static int iotOnline;
static char subscribed[64][128];
static int subscriptions;

static jint iotConnect(JNIEnv *env, jobject o) {
    char server[256];
    field(env, (*env)->NewStringUTF(env, iotLogin), "server_ip", server, sizeof server);
    if (!server[0]) return NO_SERVER;
    iotOnline = 1;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "iotResultCallback", "(ILjava/lang/String;I)V");
    (*env)->CallVoidMethod(env, o, m, 1, (*env)->NewStringUTF(env, server), (jint) strlen(server)); /* RES_IOT_LOGIN */
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotServerLogin(JNIEnv *env, jobject o, jstring json) {
    const char *s = (*env)->GetStringUTFChars(env, json, 0);
    snprintf(iotLogin, sizeof iotLogin, "%s", s);
    (*env)->ReleaseStringUTFChars(env, json, s);
    return iotConnect(env, o);
}
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotServerLogout(JNIEnv *env, jobject o) {
    iotOnline = 0;
    return 0;
}
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotReconnectServer(JNIEnv *env, jobject o) { return iotConnect(env, o); }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotSetDeviceParams(JNIEnv *env, jobject o, jstring body) { return NO_SERVER; }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotGetDeviceParams(JNIEnv *env, jobject o, jstring body) { return NO_SERVER; }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotSubscribeDeviceWithCheckStatus(JNIEnv *env, jobject o, jstring uid) {
    if (!iotOnline) return NO_SERVER;
    const char *s = (*env)->GetStringUTFChars(env, uid, 0);
    int i = 0;
    while (i < subscriptions && strcmp(subscribed[i], s)) i++;
    if (i == subscriptions && i < 64) snprintf(subscribed[subscriptions++], 128, "%s", s);
    (*env)->ReleaseStringUTFChars(env, uid, s);
    return 0;
}
/* {"fenrofen":{"status":"<JSON text: iotlogin, and each subscribed camera's uuid and status>"}} */
JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotPrintAllDevices(JNIEnv *env, jobject o) {
    char out[16384];
    int n = snprintf(out, sizeof out, "{\"fenrofen\":{\"status\":\"{\\\"iotlogin\\\":%d,\\\"iot\\\":[", iotOnline);
    for (int i = 0; iotOnline && i < subscriptions; i++) {
        n += snprintf(out + n, sizeof out - n, "%s{\\\"uuid\\\":\\\"%s\\\",\\\"status\\\":\\\"%s\\\"}", i ? "," : "",
                subscribed[i], named(env, subscribed[i]) ? "online" : "offline");
    }
    snprintf(out + n, sizeof out - n, "]}\"}}");
    return (*env)->NewStringUTF(env, out);
}

/* Connections (login handles) to cameras: status bits as CameraPlayer's Logined, Previewing and
 * Playbacking; the player and the preview and playback frame buffers it handed over; talkback. */
enum { LOGINED = 0x2, PREVIEWING = 0x4, PLAYBACKING = 0x8, HANDLES = 64 };
static struct {
    char uuid[128];
    int status, talking;
    jlong heard;
    jobject player, buffers[2];
} conns[HANDLES];
static int handles;

#define CONN (&conns[(h < 0 ? 0 : h) % HANDLES])

static void forget(JNIEnv *env, int h, int mode) {
    if (CONN->buffers[mode]) (*env)->DeleteGlobalRef(env, CONN->buffers[mode]);
    CONN->buffers[mode] = NULL;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getLoginHandle(JNIEnv *env, jobject o, jboolean egl) {
    int h = handles++ % HANDLES;
    memset(CONN, 0, sizeof *CONN);
    return h;
}

/* The connect JSON names the camera by its "uuid". */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_login(JNIEnv *env, jobject o, jint h, jstring para, jobject cb) {
    field(env, para, "uuid", CONN->uuid, sizeof CONN->uuid);
    if (!CONN->uuid[0] || !named(env, CONN->uuid)) {
        reply(env, cb, 0, "device offline");
        return 0;
    }
    CONN->status = LOGINED;
    CONN->player = (*env)->NewGlobalRef(env, o);
    reply(env, cb, 1, "login success");
    return 0;
}

JNIEXPORT void JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_loginOut(JNIEnv *env, jobject o, jint h, jobject cb) {
    forget(env, h, 0);
    forget(env, h, 1);
    if (CONN->player) (*env)->DeleteGlobalRef(env, CONN->player);
    CONN->player = NULL;
    CONN->status = CONN->talking = 0;
    reply(env, cb, 1, "logout success");
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_checkconnectstatus(JNIEnv *env, jobject o, jint h) { return CONN->status & LOGINED ? 1 : 0; }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_getNativeStatus(JNIEnv *env, jobject o, jint h) { return CONN->status; }

static jint start(JNIEnv *env, int h, int mode, jobject buffer, jobject cb, int ok) {
    if (!(CONN->status & LOGINED) || !ok) {
        reply(env, cb, 0, CONN->status & LOGINED ? "no such record" : "not connected");
        return -1;
    }
    forget(env, h, mode);
    CONN->buffers[mode] = (*env)->NewGlobalRef(env, buffer);
    CONN->status |= mode ? PLAYBACKING : PREVIEWING;
    reply(env, cb, 1, mode ? "startplayback success" : "startplay success");
    return 0;
}

static jint stop(JNIEnv *env, int h, int mode, jobject cb) {
    forget(env, h, mode);
    CONN->status &= ~(mode ? PLAYBACKING : PREVIEWING);
    reply(env, cb, 1, "stop success");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppstartPlay(JNIEnv *env, jobject o, jobject view, jobject codec,
        jobject buffer, jobject track, jobject playbuffer, jint h, jint display, jint channel, jint type, jobject cb) {
    return start(env, h, 0, buffer, cb, 1);
}
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppstopPlay(JNIEnv *env, jobject o, jint h, jobject cb) { return stop(env, h, 0, cb); }

/* The playback request ({"starttime", "videoid"}) goes to the camera, which plays a record it holds. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppstartPlayback(JNIEnv *env, jobject o, jobject view, jobject codec,
        jobject buffer, jobject track, jobject playbuffer, jint h, jstring message, jint type, jstring extra, jobject cb) {
    char *answer = CONN->status & LOGINED ? ask(env, CONN->uuid, message) : NULL;
    free(answer);
    return start(env, h, 1, buffer, cb, answer != NULL);
}
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_ppstopPlayback(JNIEnv *env, jobject o, jint h, jstring param, jobject cb) { return stop(env, h, 1, cb); }

/* Device requests (parameters, SD-card records) are answered by the camera. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_commomrequest2(JNIEnv *env, jobject o, jint h, jstring req, jobject cb) {
    char *answer = CONN->status & LOGINED ? ask(env, CONN->uuid, req) : NULL;
    reply(env, cb, answer != NULL, answer ? answer : "request failed");
    free(answer);
    return answer ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_setVoiceType(JNIEnv *env, jobject o, jint h, jint type) { return CONN->status & LOGINED ? 0 : -1; }

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_startVoice(JNIEnv *env, jobject o, jint h, jstring brand, jstring model, jobject cb) {
    CONN->talking = (CONN->status & LOGINED) != 0;
    reply(env, cb, CONN->talking, CONN->talking ? "startvoice success" : "not connected");
    return CONN->talking ? 0 : -1;
}

/* The camera counts the talkback audio (16-bit samples) that it is sent. */
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_sendVoice(JNIEnv *env, jobject o, jint h, jshortArray buf, jint length) {
    if (!CONN->talking) return -1;
    CONN->heard += 2 * (jlong) length;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_stopVoice(JNIEnv *env, jobject o, jint h, jobject cb) {
    CONN->talking = 0;
    reply(env, cb, 1, "stopvoice success");
    return 0;
}

/* The latest open connection to camera uuid, or -1. */
static int openConn(JNIEnv *env, jstring uuid) {
    const char *s = (*env)->GetStringUTFChars(env, uuid, 0);
    int found = -1;
    for (int h = 0; h < HANDLES; h++) {
        if ((CONN->status & LOGINED) && !strcmp(CONN->uuid, s)) found = h;
    }
    (*env)->ReleaseStringUTFChars(env, uuid, s);
    return found;
}

/* stubs.camera.CameraStandIn: the camera sends one frame on the stream that is open (SD-card
 * playback, else the live view); it lands in the player's frame buffer and the player hears that
 * its stream shows. False when no stream from the camera is open. */
JNIEXPORT jboolean JNICALL Java_stubs_camera_CameraStandIn_send(JNIEnv *env, jclass c, jstring uuid, jbyteArray frame) {
    int h = openConn(env, uuid);
    if (h < 0 || !(CONN->status & (PREVIEWING | PLAYBACKING))) return JNI_FALSE;
    int mode = (CONN->status & PLAYBACKING) != 0;
    jsize len = (*env)->GetArrayLength(env, frame);
    if (len <= (*env)->GetDirectBufferCapacity(env, CONN->buffers[mode])) {
        (*env)->GetByteArrayRegion(env, frame, 0, len, (*env)->GetDirectBufferAddress(env, CONN->buffers[mode]));
    }
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, CONN->player),
            mode ? "startPlaybackSuccessCallback" : "startPlaySuccessCallback", "()V");
    (*env)->CallVoidMethod(env, CONN->player, m);
    return JNI_TRUE;
}

/* The bytes of talkback audio that the camera heard on its open connection, or -1. */
JNIEXPORT jlong JNICALL Java_stubs_camera_CameraStandIn_heard(JNIEnv *env, jclass c, jstring uuid) {
    int h = openConn(env, uuid);
    return h < 0 ? -1 : CONN->heard;
}

#define CAT(a, b) a##b
#define XCAT(a, b) CAT(a, b)
#define NAME(n) XCAT(XCAT(XCAT(Java_, C), _), n)
#define I(n) JNIEXPORT jint JNICALL NAME(n)(JNIEnv *e, jobject o) { return -1; }
#define J(n) JNIEXPORT jlong JNICALL NAME(n)(JNIEnv *e, jobject o) { return 0; }
#define V(n) JNIEXPORT void JNICALL NAME(n)(JNIEnv *e, jobject o) { }
#define L(n) JNIEXPORT jobject JNICALL NAME(n)(JNIEnv *e, jobject o) { return NULL; }
#define C com_dormelin_ppsplayer_CameraPlayer
L(printVersion) L(translateDeviceKey) I(ppsInit) I(ppsFree) I(setDebugFlag) L(printPlayerStatus) I(inittoken)
I(setDeviceWifi) I(setDeviceWifiStop) L(getFenrofenIotBleAuthToken) V(searchDevice2) V(stopSearchDevice2)
I(ppsrecordVoice) I(g711u2Pcm) I(g711u2WAV) I(pcm2G711u) V(setMuteEnable)
I(setEnableVQEVoice) I(startRecord) I(stopRecord)
I(startVoiceForVQE) I(startVoiceForVoicebell) V(setAudioBuffer) I(ppsdevSetAlarmCfg)
I(ppsdevSetMirror) I(ppsdevFormatSd) I(ppsdevFormatPercent) J(getBts) I(getCurrentPlayTime)
I(getCurrentPlayTimeOffsetMs) I(PTZMove) I(PTZStop) I(snapShot) L(gettoken) I(ppspausePlayback)
I(ppscontinuePlayback) I(ppseekPlayback) I(setApwifi)
I(ppsMultiStartPlay) I(ppsMultiStartPlayback) I(changePlay)
I(changePlaybackChannel) I(ppstartPlaybackDownload) I(ppstartPlaybackDownloadById)
I(ppsControlPlaybackDownload) I(ppsControlPlaybackDownloadById) I(ppsMultiControlPlaybackDownload)
I(ppsMultiStartPlaybackDownload) I(ppsDeletePlayback) I(ppsDeletePlaybackById) I(snapshotForMulti)
I(getNativeDebugInfo) I(getNativeStreamInfo) I(multiStartRecord)
I(multiStopRecord) I(ppsGetRecordThumbnailById) I(nativeCommonInterface) I(nativeCheckLanDeviceAddPwd)
I(setlanwiredevice) V(setRenderBuffer) I(setquickdisconnecttag) I(getp2pmode) I(setPlaybackSpeed)
I(faceDetect)
#undef C
#define C com_dormelin_ppsplayer_PrtpCameraPlayer
I(discovery) I(stopDiscovery) I(login) I(connectDevice) I(disconnectDevice) I(startLive) V(setAudioBuffer)
I(ppspausePlayback) I(ppscontinuePlayback) I(ppseekPlayback) I(startPlayback) I(stoplive) I(stopPlayback)
I(changeLive) I(logout) I(startUpdateFirmware) I(stopUpdateFirmware) I(startRecord) I(stopRecord) I(snapShot)
I(startVoiceForVQE) V(setMuteEnable) I(setVoiceType) I(stopVoice) I(setEnableVQEVoice) I(commonRequest)
V(setRenderBuffer) I(getCurrentPlayTime) I(getNativeStreamInfo)
#undef C
#define C com_dormelin_ppsplayer_AudioTrackPlayer

#undef C
#define C com_dormelin_utils_DeviceNetConfigNet
I(start) I(stop) I(nativeCommonRequest)
#undef C
#define C com_dormelin_utils_FenrofenBleUtil
L(encrypt) L(decode)
#undef C
#define C com_dormelin_utils_FenrofenFFmpeg
I(ffmpegCmd) I(ffprobeCmd) J(getPthreadt) I(sendSignalInterrupt) I(sigtermHandlerCurrentThread)
I(detachCurrentThread)
#undef C
#define C com_dormelin_utils_FenrofenMediaUtil
L(getVideoFirstFrame) I(checkVideoPwd) I(decodePic) I(regenPetVideoByScoreAndDuration)
L(regenPetVideoByScoreAndDuration1) L(parseMrAvAlarmImages)
#undef C
#define C com_dormelin_utils_FenrofenQRUtil
L(encryptQR) L(decodeQR)
#undef C
#define C com_dormelin_utils_MrNativeAlarmImage

#undef C
#define C com_fenrofen_ffplayer_ffplayer
V(setHwPlayer) I(setRenderBuffer) I(nativeSetCallback) I(SetSpeed) V(initNative) I(Open) I(Open1) I(Open2)
I(Open3) V(Play) V(Pause) V(Resume) V(Close) V(SnapShot) I(StartRecord) I(StopRecord) V(Seek) I(_1audioMute)
J(_1getPosition) J(_1getDuration) J(_1getFenrofenCloudTimeByPosition) J(_1getFenrofenCloudPositionByTime)
I(_1nativePlayNext) I(nativeResetSurface) L(nativeGetStreamInfo) I(nativeSetPlayExtraParams)
I(nativeStartMultiRecord) I(ppsPlayFileStartMulti) I(nativeRelease)
#undef C
