/*
 * Stand-in for the game's native engine and renderer (libspookygame), which is not part of the
 * sources. Every `native` method of the Java code is here. A call that hands the engine an event
 * prints its name and arguments on one stdout line, "engine: name(args)". A call that asks the
 * engine for something answers from a settings file: the Java system property spookygame.settings
 * names it, else stubs/engine/engine.properties; it is read again on each question. When the
 * property spookygame.log names a file, the event lines are appended to it as well.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG(name) Java_com_selnedor_##name

static JavaVM *vm;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static void jstr(JNIEnv *env, jstring s, char *out, size_t n) {
    if (s == NULL) { snprintf(out, n, "null"); return; }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* The Java system property's value, or NULL when it is not set. */
static int property(JNIEnv *env, const char *name, char *out, size_t n) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring p = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
    if (p == NULL) return 0;
    jstr(env, p, out, n);
    return 1;
}

static void say(const char *name, const char *args) {
    char path[1024];
    JNIEnv *env;
    printf("engine: %s(%s)\n", name, args);
    fflush(stdout);
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) == JNI_OK && property(env, "spookygame.log", path, sizeof path)) {
        FILE *f = fopen(path, "a");
        if (f != NULL) { fprintf(f, "%s(%s)\n", name, args); fclose(f); }
    }
}

static void jarr(JNIEnv *env, jobjectArray a, char *out, size_t n) {
    out[0] = 0;
    jsize len = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
    for (jsize i = 0; i < len; i++) {
        char item[256];
        jstr(env, (jstring) (*env)->GetObjectArrayElement(env, a, i), item, sizeof item);
        size_t used = strlen(out);
        snprintf(out + used, n - used, "%s%s", i ? "," : "", item);
    }
}

/* The settings file's value for key, or def. */
static void setting(JNIEnv *env, const char *key, const char *def, char *out, size_t n) {
    char path[1024] = "stubs/engine/engine.properties", line[1024];
    property(env, "spookygame.settings", path, sizeof path);
    snprintf(out, n, "%s", def);
    FILE *f = fopen(path, "r");
    if (f == NULL) return;
    size_t klen = strlen(key);
    while (fgets(line, sizeof line, f)) {
        if (strncmp(line, key, klen) == 0 && line[klen] == '=') {
            line[strcspn(line, "\r\n")] = 0;
            snprintf(out, n, "%s", line + klen + 1);
            break;
        }
    }
    fclose(f);
}

static jboolean flag(JNIEnv *env, const char *key) {
    char v[64];
    setting(env, key, "false", v, sizeof v);
    return strcmp(v, "true") == 0;
}

static jobjectArray list(JNIEnv *env, const char *key) {
    char v[2048], *save = NULL;
    setting(env, key, "", v, sizeof v);
    int count = 0;
    for (char *c = v; *c; c++) if (*c == ',') count++;
    if (v[0]) count++;
    jobjectArray a = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    int i = 0;
    for (char *t = strtok_r(v, ",", &save); t != NULL; t = strtok_r(NULL, ",", &save))
        (*env)->SetObjectArrayElement(env, a, i++, (*env)->NewStringUTF(env, t));
    return a;
}

#define EVENT(cls, name) \
    JNIEXPORT void JNICALL PKG(cls##_##name)(JNIEnv *env, jobject self) { say(#name, ""); }
#define EVENT_S(cls, name) \
    JNIEXPORT void JNICALL PKG(cls##_##name)(JNIEnv *env, jobject self, jstring a) { \
        char s[1024]; jstr(env, a, s, sizeof s); say(#name, s); }
#define EVENT_I(cls, name, type, fmt) \
    JNIEXPORT void JNICALL PKG(cls##_##name)(JNIEnv *env, jobject self, type a) { \
        char s[64]; snprintf(s, sizeof s, fmt, a); say(#name, s); }
#define EVENT_Z(cls, name) \
    JNIEXPORT void JNICALL PKG(cls##_##name)(JNIEnv *env, jobject self, jboolean a) { say(#name, a ? "true" : "false"); }
#define EVENT_SS(cls, name) \
    JNIEXPORT void JNICALL PKG(cls##_##name)(JNIEnv *env, jobject self, jstring a, jstring b) { \
        char s[2048], t[1024]; jstr(env, a, s, 1024); jstr(env, b, t, sizeof t); strcat(s, ", "); strcat(s, t); say(#name, s); }
#define EVENT_ZS(cls, name) \
    JNIEXPORT void JNICALL PKG(cls##_##name)(JNIEnv *env, jobject self, jboolean a, jstring b) { \
        char s[1100], t[1024]; jstr(env, b, t, sizeof t); snprintf(s, sizeof s, "%s, %s", a ? "true" : "false", t); say(#name, s); }
#define EVENT_JSS(cls, name) \
    JNIEXPORT void JNICALL PKG(cls##_##name)(JNIEnv *env, jobject self, jlong id, jstring a, jstring b) { \
        char s[2200], t[1024], u[1024]; jstr(env, a, t, sizeof t); jstr(env, b, u, sizeof u); \
        snprintf(s, sizeof s, "%lld, %s, %s", (long long) id, t, u); say(#name, s); }

/* com.selnedor.game.shared.GameActivityBaseCore */
EVENT(game_shared_GameActivityBaseCore, nativeOnFileExtracted)
EVENT(game_shared_GameActivityBaseCore, nativeOnGameActivityDestroy)
EVENT(game_shared_GameActivityBaseCore, nativeOnLowMemory)
EVENT(game_shared_GameActivityBaseCore, nativeResume)
EVENT(game_shared_GameActivityBaseCore, nativeStop)
EVENT_Z(game_shared_GameActivityBaseCore, nativePause)
EVENT_ZS(game_shared_GameActivityBaseCore, nativeOnJSONPostRequestCompleted)

/* Frames are counted from each init, not printed one by one: the first and every 100th show. */
static long frames = 0;
JNIEXPORT void JNICALL PKG(game_shared_GameActivityBaseCore_nativeInit)(JNIEnv *env, jobject self, jstring a, jstring b) {
    char s[2048], t[1024]; jstr(env, a, s, 1024); jstr(env, b, t, sizeof t); strcat(s, ", "); strcat(s, t); say("nativeInit", s);
    frames = 0;
}
JNIEXPORT void JNICALL PKG(game_shared_GameActivityBaseCore_nativeRender)(JNIEnv *env, jobject self) {
    char s[32];
    if (++frames == 1 || frames % 100 == 0) { snprintf(s, sizeof s, "frame %ld", frames); say("nativeRender", s); }
}

JNIEXPORT void JNICALL PKG(game_shared_GameActivityBaseCore_nativeOnAccelerometer)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    char s[96]; snprintf(s, sizeof s, "%g, %g, %g", x, y, z); say("nativeOnAccelerometer", s);
}

JNIEXPORT void JNICALL PKG(game_shared_GameActivityBaseCore_nativeSendEvent)(JNIEnv *env, jobject self, jint action, jint id, jfloat x, jfloat y) {
    char s[96]; snprintf(s, sizeof s, "%d, %d, %g, %g", action, id, x, y); say("nativeSendEvent", s);
}

JNIEXPORT void JNICALL PKG(game_shared_GameActivityBaseCore_nativeOnPurchaseStateChanged)(JNIEnv *env, jobject self, jstring item, jint state) {
    char s[1100], t[1024]; jstr(env, item, t, sizeof t); snprintf(s, sizeof s, "%s, %d", t, state); say("nativeOnPurchaseStateChanged", s);
}

JNIEXPORT jfloat JNICALL PKG(game_shared_GameActivityBaseCore_nativeGetResolutionScale)(JNIEnv *env, jobject self) {
    char v[64]; setting(env, "resolution_scale", "1", v, sizeof v); return (jfloat) atof(v);
}

JNIEXPORT jstring JNICALL PKG(game_shared_GameActivityBaseCore_nativeGetGameModeName)(JNIEnv *env, jobject self) {
    char v[512]; setting(env, "game_mode", "", v, sizeof v); return (*env)->NewStringUTF(env, v);
}

JNIEXPORT jlong JNICALL PKG(game_shared_GameActivityBaseCore_nativeGetGameResult)(JNIEnv *env, jobject self) {
    char v[64]; setting(env, "game_result", "0", v, sizeof v); return (jlong) atoll(v);
}

JNIEXPORT jobjectArray JNICALL PKG(game_shared_GameActivityBaseCore_nativeGetInAppProductsSKUs)(JNIEnv *env, jobject self) {
    return list(env, "products");
}

JNIEXPORT jobjectArray JNICALL PKG(game_shared_GameActivityBaseCore_nativeGetInAppSubscriptionsSKUs)(JNIEnv *env, jobject self) {
    return list(env, "subscriptions");
}

JNIEXPORT jboolean JNICALL PKG(game_shared_GameActivityBaseCore_nativeIsFree)(JNIEnv *env, jobject self) { return flag(env, "free"); }
JNIEXPORT jboolean JNICALL PKG(game_shared_GameActivityBaseCore_nativeJavaBannerAdsEnabled)(JNIEnv *env, jobject self) { return flag(env, "java_banner_ads"); }
JNIEXPORT jboolean JNICALL PKG(game_shared_GameActivityBaseCore_nativeShouldShowBannerCurrently)(JNIEnv *env, jobject self) { return flag(env, "show_banner"); }

JNIEXPORT jboolean JNICALL PKG(game_shared_GameActivityBaseCore_nativeMenuBack)(JNIEnv *env, jobject self) {
    jboolean used = flag(env, "menu_back_handled");
    say("nativeMenuBack", used ? "handled" : "not handled");
    return used;
}

JNIEXPORT jboolean JNICALL PKG(game_shared_GameActivityBaseCore_nativeIsInAppProductConsumable)(JNIEnv *env, jobject self, jstring sku) {
    char v[2048], s[256];
    setting(env, "consumables", "", v, sizeof v);
    jstr(env, sku, s, sizeof s);
    size_t n = strlen(s);
    for (char *p = strstr(v, s); p != NULL; p = strstr(p + 1, s))
        if ((p == v || p[-1] == ',') && (p[n] == 0 || p[n] == ',')) return JNI_TRUE;
    return JNI_FALSE;
}

/* com.selnedor.game.shared.GameActivityBase */
EVENT(game_shared_GameActivityBase, nativeAbandonSkillzGame)
EVENT_Z(game_shared_GameActivityBase, nativeSetChallengeMode)
EVENT(game_shared_GameActivityBase, nativeChartboostDidCacheRewardedVideo)
EVENT_I(game_shared_GameActivityBase, nativeChartboostDidCompleteRewardedVideo, jint, "%d")
EVENT(game_shared_GameActivityBase, nativeChartboostFailedRewardedVideo)
EVENT_SS(game_shared_GameActivityBase, nativeSetChartboost)
EVENT(game_shared_GameActivityBase, nativeOnScoreloopTOSAccepted)

JNIEXPORT void JNICALL PKG(game_shared_GameActivityBase_nativeOnSizeChanged)(JNIEnv *env, jobject self, jint w, jint h) {
    char s[64]; snprintf(s, sizeof s, "%d, %d", w, h); say("nativeOnSizeChanged", s);
}

JNIEXPORT jstring JNICALL PKG(game_shared_GameActivityBase_nativeCheckIfAdIsAllowed)(JNIEnv *env, jobject self, jstring ad_text, jint width, jint height, jfloat dt, jboolean allow_vertical_banners, jstring tag) {
    char v[512]; setting(env, "ad_allowed", "", v, sizeof v); return (*env)->NewStringUTF(env, v);
}

JNIEXPORT jboolean JNICALL PKG(game_shared_GameActivityBase_nativeStartSkillzGame)(JNIEnv *env, jobject self, jstring zone, jint players) {
    char s[512]; jstr(env, zone, s, sizeof s); say("nativeStartSkillzGame", s); return flag(env, "skillz");
}

/* com.selnedor.game.shared.PaperWebViewClient */
EVENT_S(game_shared_PaperWebViewClient, nativeProcessLocalURL)
JNIEXPORT void JNICALL PKG(game_shared_PaperWebViewClient_nativeProcessURLRequest)(JNIEnv *env, jobject self, jstring a, jstring b, jstring c, jstring d) {
    char s[4200], t[4][1024]; jstr(env, a, t[0], 1024); jstr(env, b, t[1], 1024); jstr(env, c, t[2], 1024); jstr(env, d, t[3], 1024);
    snprintf(s, sizeof s, "%s, %s, %s, %s", t[0], t[1], t[2], t[3]); say("nativeProcessURLRequest", s);
}

/* com.selnedor.game.ge.GameEngineActivity */
EVENT_Z(game_ge_GameEngineActivity, nativeOnBackupRestoreFinished)
JNIEXPORT void JNICALL PKG(game_ge_GameEngineActivity_nativeOnTokenRefresh)(JNIEnv *env, jobject self, jboolean allow, jstring token) {
    char s[1100], t[1024]; jstr(env, token, t, sizeof t); snprintf(s, sizeof s, "%s, %s", allow ? "true" : "false", t); say("nativeOnTokenRefresh", s);
}
JNIEXPORT jboolean JNICALL PKG(game_ge_GameEngineActivity_nativeTryToProcessFCM)(JNIEnv *env, jobject self, jobjectArray keys, jboolean in_game) {
    char s[2100], t[2048]; jarr(env, keys, t, sizeof t); snprintf(s, sizeof s, "[%s], %s", t, in_game ? "true" : "false");
    say("nativeTryToProcessFCM", s); return flag(env, "process_fcm");
}
JNIEXPORT jboolean JNICALL PKG(game_ge_GameEngineActivity_nativeTryToProcessUri)(JNIEnv *env, jobject self, jobjectArray keys) {
    char s[2100], t[2048]; jarr(env, keys, t, sizeof t); snprintf(s, sizeof s, "[%s]", t);
    say("nativeTryToProcessUri", s); return flag(env, "process_uri");
}

/* com.selnedor.game.GameActivity */
EVENT(game_GameActivity, nativeOnSignInFailed)
EVENT(game_GameActivity, nativeOnSignInSucceeded)
EVENT(game_GameActivity, nativeOnProductListReceived)
EVENT_S(game_GameActivity, nativeOnPromoCodeInput)

/* com.selnedor.game.util */
EVENT_JSS(game_util_FileDownloadManagerBase, nativeOnOneDownloadSucceeded)
EVENT_JSS(game_util_FileDownloadManagerBase, nativeOnOneDownloadFailed)
EVENT_Z(game_util_ShareSupport, nativeOnShareExecuted)
EVENT_S(game_util_ImagePicker, nativeOnImagePicked)

/* com.selnedor.game.ads */
EVENT(game_ads_MyTargetRewardedVideoAdController, nativeDidCacheRewardedVideo)
EVENT(game_ads_MyTargetRewardedVideoAdController, nativeDidCompleteRewardedVideo)
EVENT(game_ads_MyTargetRewardedVideoAdController, nativeFailedRewardedVideo)
EVENT(game_ads_FacebookRewardedVideoAdController, nativeDidCacheRewardedVideo)
EVENT(game_ads_FacebookRewardedVideoAdController, nativeDidCompleteRewardedVideo)
EVENT(game_ads_FacebookRewardedVideoAdController, nativeFailedRewardedVideo)
EVENT_S(game_ads_FacebookAdSDKSupport, jniOnAdError)
EVENT_S(game_ads_FacebookAdSDKSupport, jniOnAdLoaded)
EVENT_S(game_ads_FacebookAdSDKSupport, jniOnAdClicked)
EVENT(game_ads_UnityAdsSDKSupport, nativeUnityAdsDidCompleteRewardedVideo)
EVENT(game_ads_UnityAdsSDKSupport, nativeUnityAdsFailedRewardedVideo)
EVENT_I(game_ads_MyTargetSDKSupport, jniOnAdLoaded, jint, "%d")
EVENT_I(game_ads_MyTargetSDKSupport, jniOnAdError, jint, "%d")
EVENT_I(game_ads_MyTargetSDKSupport, jniOnAdClicked, jint, "%d")
EVENT_I(game_ads_AdMobSDKSupport, nativeSetNativeAdLoadingFinished, jdouble, "%g")
