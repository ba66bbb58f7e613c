/* Stand-in for the camera SDK's native libmrplayer.so (Android-only, not available). Only the log
 * (com.dormelin.ppsplayer.fenrofenLog) and IoT link (fenrofenIot) entry points are here: logs go to
 * stderr or the set log file; there is no IoT server, so IoT requests report -20 (server
 * disconnected). The camera/player/codec entry points (generated list below) find no device: int
 * calls return -1, long 0, objects null; they take (env, this) only, the callee ignoring the
 * further JNI arguments, which the SysV x86-64 and AArch64 calling conventions allow. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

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

JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotServerLogin(JNIEnv *env, jobject o, jstring json) { return NO_SERVER; }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotServerLogout(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotReconnectServer(JNIEnv *env, jobject o) { return NO_SERVER; }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotSetDeviceParams(JNIEnv *env, jobject o, jstring body) { return NO_SERVER; }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotGetDeviceParams(JNIEnv *env, jobject o, jstring body) { return NO_SERVER; }
JNIEXPORT jint JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotSubscribeDeviceWithCheckStatus(JNIEnv *env, jobject o, jstring uid) { return NO_SERVER; }
JNIEXPORT jstring JNICALL Java_com_dormelin_ppsplayer_fenrofenIot_iotPrintAllDevices(JNIEnv *env, jobject o) { return (*env)->NewStringUTF(env, ""); }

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
I(ppsrecordVoice) I(g711u2Pcm) I(g711u2WAV) I(pcm2G711u) I(sendVoice) I(stopVoice) V(setMuteEnable)
I(setEnableVQEVoice) I(startRecord) I(stopRecord) I(login) V(loginOut) I(getLoginHandle) I(startVoice)
I(startVoiceForVQE) I(startVoiceForVoicebell) I(setVoiceType) V(setAudioBuffer) I(ppsdevSetAlarmCfg)
I(ppsdevSetMirror) I(ppsdevFormatSd) I(ppsdevFormatPercent) J(getBts) I(getCurrentPlayTime)
I(getCurrentPlayTimeOffsetMs) I(PTZMove) I(PTZStop) I(snapShot) L(gettoken) I(ppspausePlayback)
I(ppscontinuePlayback) I(ppseekPlayback) I(checkconnectstatus) I(setApwifi) I(ppstartPlay) I(ppstartPlayback)
I(ppsMultiStartPlay) I(ppsMultiStartPlayback) I(ppstopPlay) I(ppstopPlayback) I(changePlay)
I(changePlaybackChannel) I(ppstartPlaybackDownload) I(ppstartPlaybackDownloadById)
I(ppsControlPlaybackDownload) I(ppsControlPlaybackDownloadById) I(ppsMultiControlPlaybackDownload)
I(ppsMultiStartPlaybackDownload) I(ppsDeletePlayback) I(ppsDeletePlaybackById) I(snapshotForMulti)
I(commomrequest2) I(getNativeDebugInfo) I(getNativeStreamInfo) I(getNativeStatus) I(multiStartRecord)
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
