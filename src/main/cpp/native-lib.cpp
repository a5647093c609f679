// SBApp's native methods: the content server's API token and the app's url, placeholders in the style
// of the ids in Constants.
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_milavia_app_marathivideostatus_util_SBApp_getAPIToken(JNIEnv *env, jobject) {
    return env->NewStringUTF("YOUR_API_TOKEN");
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_milavia_app_marathivideostatus_util_SBApp_getYourl(JNIEnv *env, jobject) {
    return env->NewStringUTF("YOUR_APP_URL");
}
