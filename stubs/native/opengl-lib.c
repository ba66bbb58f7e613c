/* Stand-in for the XC player's native libopengl-lib.so (Android-only FFmpeg decoder, not available):
 * com.minotia.player.VideoDecode gets no decoder, so its decode calls are skipped. */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_com_minotia_player_VideoDecode_initVideoDecode(JNIEnv *e, jobject o, jlong ctx, jint format, jint threads) { return -1; }
JNIEXPORT jlong JNICALL Java_com_minotia_player_VideoDecode_initAudioDecode(JNIEnv *e, jobject o, jint format, jlong ctx, jint rate, jint bit, jint channels) { return ctx; }
JNIEXPORT jint JNICALL Java_com_minotia_player_VideoDecode_videoDecode(JNIEnv *e, jobject o, jbyteArray b, jlong ctx) { return -1; }
JNIEXPORT jint JNICALL Java_com_minotia_player_VideoDecode_videoDecodeKeyFrame(JNIEnv *e, jobject o, jbyteArray b, jint key, jlong ctx) { return -1; }
JNIEXPORT jint JNICALL Java_com_minotia_player_VideoDecode_audioDecode(JNIEnv *e, jobject o, jbyteArray b, jlong ctx) { return -1; }
JNIEXPORT jint JNICALL Java_com_minotia_player_VideoDecode_audioPause(JNIEnv *e, jobject o, jlong ctx) { return -1; }
JNIEXPORT void JNICALL Java_com_minotia_player_VideoDecode_releaseVideoDecode(JNIEnv *e, jobject o, jlong ctx) { }
JNIEXPORT void JNICALL Java_com_minotia_player_VideoDecode_releaseBuffer(JNIEnv *e, jobject o, jlong ctx) { }
