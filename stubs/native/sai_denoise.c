/*
 * Stand-in for the native denoise library "sai-denoise" (it can't be had here): the JNI entry
 * points of com.selritec.open_denoise.denoise.DenoiseJni. There is no licence here, so every
 * initDenoise is refused with SAI_ASP_UNAUTHORIZED and nothing else ever runs.
 */
#include <jni.h>

#define SAI_ASP_UNAUTHORIZED 1
#define SAI_ASP_UNSUPPORTED 2

JNIEXPORT jstring JNICALL
Java_com_selritec_open_1denoise_denoise_DenoiseJni_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "sai-denoise stand-in");
}

JNIEXPORT jint JNICALL
Java_com_selritec_open_1denoise_denoise_DenoiseJni_initDenoise(JNIEnv *env, jobject thiz, jboolean enable_wake,
        jstring config, jstring uuid, jstring license_key, jobject callback, jstring imei) {
    return SAI_ASP_UNAUTHORIZED;
}

JNIEXPORT void JNICALL
Java_com_selritec_open_1denoise_denoise_DenoiseJni_feedData(JNIEnv *env, jobject thiz, jbyteArray data) {
}

JNIEXPORT jint JNICALL
Java_com_selritec_open_1denoise_denoise_DenoiseJni_startBeam(JNIEnv *env, jobject thiz, jfloat threshold) {
    return SAI_ASP_UNSUPPORTED;
}

JNIEXPORT jint JNICALL
Java_com_selritec_open_1denoise_denoise_DenoiseJni_stopBeam(JNIEnv *env, jobject thiz) {
    return SAI_ASP_UNSUPPORTED;
}

JNIEXPORT jint JNICALL
Java_com_selritec_open_1denoise_denoise_DenoiseJni_startVoip(JNIEnv *env, jobject thiz, jboolean is_begin) {
    return SAI_ASP_UNSUPPORTED;
}

JNIEXPORT void JNICALL
Java_com_selritec_open_1denoise_denoise_DenoiseJni_releaseDenoise(JNIEnv *env, jobject thiz) {
}
