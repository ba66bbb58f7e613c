/* Stand-in for the camera SDK's native libmrplayer.so (Android-only, not available). Only the log
 * (com.dormelin.ppsplayer.fenrofenLog) and IoT link (fenrofenIot) entry points are here: logs go to
 * stderr or the set log file; there is no IoT server, so IoT requests report -20 (server
 * disconnected). Player entry points are absent. */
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
