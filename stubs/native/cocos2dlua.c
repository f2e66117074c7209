/*
 * Stand-in for the engine's native library libcocos2dlua (the engine is not rebuilt here). It
 * implements the three native methods of both AppActivity classes. nativeIsLandScape and
 * nativeIsDebug answer from the Java system properties cocos2dlua.landscape and cocos2dlua.debug
 * (false when unset); nativeCallLua logs the command it was given and returns "".
 */
#include <jni.h>

static jboolean property(JNIEnv *env, const char *name)
{
    jclass cls = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "getBoolean", "(Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, cls, get, (*env)->NewStringUTF(env, name));
}

static jstring callLua(JNIEnv *env, jstring cmd)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dlua"), cmd);
    return (*env)->NewStringUTF(env, "");
}

#define APP_ACTIVITY(pkg) \
JNIEXPORT jboolean JNICALL Java_##pkg##_AppActivity_nativeIsLandScape(JNIEnv *env, jclass c) \
{ return property(env, "cocos2dlua.landscape"); } \
JNIEXPORT jboolean JNICALL Java_##pkg##_AppActivity_nativeIsDebug(JNIEnv *env, jclass c) \
{ return property(env, "cocos2dlua.debug"); } \
JNIEXPORT jstring JNICALL Java_##pkg##_AppActivity_nativeCallLua(JNIEnv *env, jclass c, jstring cmd) \
{ return callLua(env, cmd); }

APP_ACTIVITY(com_cs_basketball)
APP_ACTIVITY(com_bridanex_guopan)
