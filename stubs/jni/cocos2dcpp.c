/*
 * Stand-in for the game's native library (the cocos2d-x engine and the game's C++ code), which
 * is not rebuilt here. It holds only the three native methods the Java side declares. The real
 * banner unit id is hidden in the game's native code: stringFromJNI returns a placeholder of
 * zeros instead.
 */
#include <stdio.h>
#include <jni.h>

static jobject adManager = NULL;

JNIEXPORT jstring JNICALL
Java_org_cocos2dx_cleverdriver_AdManager_stringFromJNI(JNIEnv *env, jobject thiz)
{
	return (*env)->NewStringUTF(env, "ca-app-pub-0000000000000000/0000000000");
}

JNIEXPORT void JNICALL
Java_org_cocos2dx_cleverdriver_AdManager_initjni(JNIEnv *env, jobject thiz, jobject activity)
{
	if (adManager != NULL)
		(*env)->DeleteGlobalRef(env, adManager);
	adManager = (*env)->NewGlobalRef(env, activity);
}

/* Writes "onOptionDialogJNI(<n>)" to android.util.Log under the tag cocos2dcpp. */
JNIEXPORT void JNICALL
Java_org_talmera_lib_HxUtility_onOptionDialogJNI(JNIEnv *env, jobject thiz, jint okOrCancel)
{
	char text[32];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");

	snprintf(text, sizeof text, "onOptionDialogJNI(%d)", (int) okOrCancel);
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, text));
}
