/* Stand-in for the native config_ble library behind cn.com.broadlink.bleconfig.jni.BLEUtil: plain framing of the
 * Wi-Fi settings into advertisement frames and parsing of the devices' config answers, so the config engine runs
 * on the JVM. Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux config_ble.c -o libconfig_ble.so */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

#define CHUNK 14
#define ANSWER_MARK 0xCA

static int whiten(int i) { return (0x5A + i * 0x1D) & 0xFF; }

/* out = [version][send counter][payload whitened]; out is sized by the caller (payload + 2). */
static void rf_payload(JNIEnv *env, int version, jint sendCount, jbyteArray payload, jint len, jbyteArray out) {
    jsize outLen = (*env)->GetArrayLength(env, out);
    jbyte *p = (*env)->GetByteArrayElements(env, payload, NULL);
    jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
    if (outLen >= 2) {
        o[0] = (jbyte) version;
        o[1] = (jbyte) sendCount;
        for (jint i = 0; i < len && i + 2 < outLen; i++) {
            o[i + 2] = (jbyte) (p[i] ^ whiten(i));
        }
    }
    (*env)->ReleaseByteArrayElements(env, payload, p, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
}

JNIEXPORT void JNICALL Java_cn_com_broadlink_bleconfig_jni_BLEUtil_get_1rf_1payload(
        JNIEnv *env, jclass cls, jint sendCount, jbyteArray payload, jint len, jbyteArray out) {
    rf_payload(env, 1, sendCount, payload, len, out);
}

JNIEXPORT void JNICALL Java_cn_com_broadlink_bleconfig_jni_BLEUtil_get_1rf_1payload_1v2(
        JNIEnv *env, jclass cls, jint sendCount, jbyteArray payload, jint len, jbyteArray out) {
    rf_payload(env, 2, sendCount, payload, len, out);
}

/* Cuts data into frames [mark | index][count][up to CHUNK bytes]. */
static jobjectArray frames(JNIEnv *env, int mark, const unsigned char *data, int len) {
    int count = (len + CHUNK - 1) / CHUNK;
    if (count == 0) count = 1;
    if (count > 15) return NULL;
    jclass byteArrayClass = (*env)->FindClass(env, "[B");
    jobjectArray result = (*env)->NewObjectArray(env, count, byteArrayClass, NULL);
    for (int i = 0; i < count; i++) {
        int n = len - i * CHUNK;
        if (n > CHUNK) n = CHUNK;
        if (n < 0) n = 0;
        unsigned char buf[CHUNK + 2];
        buf[0] = (unsigned char) (mark | i);
        buf[1] = (unsigned char) count;
        memcpy(buf + 2, data + i * CHUNK, n);
        jbyteArray f = (*env)->NewByteArray(env, n + 2);
        (*env)->SetByteArrayRegion(env, f, 0, n + 2, (const jbyte *) buf);
        (*env)->SetObjectArrayElement(env, result, i, f);
        (*env)->DeleteLocalRef(env, f);
    }
    return result;
}

/* Appends [tag][len][bytes] for one field. */
static int tlv(JNIEnv *env, unsigned char *buf, int pos, int tag, jbyteArray field) {
    int n = field == NULL ? 0 : (*env)->GetArrayLength(env, field);
    if (n > 255) n = 255;
    buf[pos++] = (unsigned char) tag;
    buf[pos++] = (unsigned char) n;
    if (n > 0) (*env)->GetByteArrayRegion(env, field, 0, n, (jbyte *) (buf + pos));
    return pos + n;
}

JNIEXPORT jobjectArray JNICALL Java_cn_com_broadlink_bleconfig_jni_BLEUtil_get_1config_1payload(
        JNIEnv *env, jclass cls, jbyteArray ssid, jbyteArray password, jbyteArray registerToken,
        jbyteArray familyToken, jbyteArray userToken, jbyteArray familyId) {
    unsigned char buf[6 * 257];
    int pos = 0;
    pos = tlv(env, buf, pos, 1, ssid);
    pos = tlv(env, buf, pos, 2, password);
    pos = tlv(env, buf, pos, 3, registerToken);
    pos = tlv(env, buf, pos, 4, familyToken);
    pos = tlv(env, buf, pos, 5, userToken);
    pos = tlv(env, buf, pos, 6, familyId);
    return frames(env, 0xC0, buf, pos);
}

JNIEXPORT jobjectArray JNICALL Java_cn_com_broadlink_bleconfig_jni_BLEUtil_get_1config_1payload_1v2(
        JNIEnv *env, jclass cls, jbyteArray data) {
    int n = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
    unsigned char *buf = malloc(n > 0 ? n : 1);
    if (n > 0) (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
    jobjectArray result = frames(env, 0xD0, buf, n);
    free(buf);
    return result;
}

/* A config answer is [0xCA][type LE 2][state][error][MAC 6][token...]; copies it without the mark into data and
 * returns its length, or 0 for any other advertisement. */
JNIEXPORT jint JNICALL Java_cn_com_broadlink_bleconfig_jni_BLEUtil_parse_1ble_1broadcast(
        JNIEnv *env, jclass cls, jbyteArray dataSrc, jint dataLen, jbyteArray data, jobject callback) {
    jsize srcLen = (*env)->GetArrayLength(env, dataSrc);
    jsize outLen = (*env)->GetArrayLength(env, data);
    if (dataLen > srcLen) dataLen = srcLen;
    if (dataLen < 11) return 0;
    jbyte *s = (*env)->GetByteArrayElements(env, dataSrc, NULL);
    jint n = 0;
    if ((s[0] & 0xFF) == ANSWER_MARK) {
        n = dataLen - 1;
        if (n > outLen) n = outLen;
        (*env)->SetByteArrayRegion(env, data, 0, n, s + 1);
    }
    (*env)->ReleaseByteArrayElements(env, dataSrc, s, JNI_ABORT);
    return n;
}
