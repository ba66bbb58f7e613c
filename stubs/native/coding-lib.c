/* Stand-in for the lock SDK's audio coding library libcoding-lib.so (not available). The stand-in
 * lock (gojni.c) talks PCM, which com.xc.august.ipc.util.Coding passes through once it holds an
 * encoder handle; this makes and frees that handle, which keeps the stream's format. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

JNIEXPORT void JNICALL Java_com_xc_august_ipc_util_Coding_initEncode(JNIEnv *env, jobject o, jint rate, jint track, jint bit, jint codec) {
    jint *handle = malloc(4 * sizeof(jint));
    handle[0] = rate;
    handle[1] = track;
    handle[2] = bit;
    handle[3] = codec;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), "encode_handle", "J");
    (*env)->SetLongField(env, o, f, (jlong) (intptr_t) handle);
}

JNIEXPORT void JNICALL Java_com_xc_august_ipc_util_Coding_releaseEncodeHandle(JNIEnv *env, jobject o, jlong handle) {
    free((void *) (intptr_t) handle);
}
