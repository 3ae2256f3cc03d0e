/*
 * Stand-in for the app's native library (the score engine and the vision recognizer are not
 * rebuilt here). It keeps what the app sets (hand, mode, tempo, listeners, the score
 * path, the vision mode) and answers with plain defaults; it invents no play result and no
 * recognition. Built with gcc during the build and found through java.library.path.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int keyboardType, hand, mode, tempo = 60, pitchTimeout, chapterStart, chapterEnd;
static int playing, paused, selecting, visionMode;
static char scorePath[1024];
static jobject playEnd, rhythmError, rhythmPause, timeSignature, visionCallback;

static void keep(JNIEnv *env, jobject *slot, jobject value) {
    if (*slot) (*env)->DeleteGlobalRef(env, *slot);
    *slot = value ? (*env)->NewGlobalRef(env, value) : NULL;
}

/* The method of a listener the app registered; NULL without a listener. */
static jmethodID listenerMethod(JNIEnv *env, jobject listener, const char *name, const char *sig) {
    return listener ? (*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener), name, sig) : NULL;
}

static void callRange(JNIEnv *env, jobject listener) {
    jmethodID m = listenerMethod(env, listener, "selectedMeasuresCallback", "(II)V");
    if (m) (*env)->CallVoidMethod(env, listener, m, chapterStart, chapterEnd);
}

#define MSP(name) Java_cn_zenrevik_piano_control_MusicScenePlayer_##name
#define VC(name) Java_cn_zenrevik_piano_control_VisionControl_##name

JNIEXPORT void JNICALL MSP(playerPlay)(JNIEnv *e, jclass c) { playing = 1; paused = 0; }
JNIEXPORT void JNICALL MSP(playerResume)(JNIEnv *e, jclass c) { paused = 0; }
JNIEXPORT void JNICALL MSP(playerStop)(JNIEnv *e, jclass c) { playing = 0; paused = 0; }
JNIEXPORT void JNICALL MSP(playerPause)(JNIEnv *e, jclass c) { paused = 1; }
JNIEXPORT void JNICALL MSP(playerRestart)(JNIEnv *e, jclass c) { playing = 1; paused = 0; }
JNIEXPORT void JNICALL MSP(setKeyboardType)(JNIEnv *e, jclass c, jint v) { keyboardType = v; }
JNIEXPORT void JNICALL MSP(setHand)(JNIEnv *e, jclass c, jint v) { hand = v; }
JNIEXPORT void JNICALL MSP(setMode)(JNIEnv *e, jclass c, jint v) { mode = v; }
JNIEXPORT void JNICALL MSP(setTempo)(JNIEnv *e, jclass c, jint v) { tempo = v; }
JNIEXPORT void JNICALL MSP(setPitchTimeout)(JNIEnv *e, jclass c, jint v) { pitchTimeout = v; }
JNIEXPORT jboolean JNICALL MSP(setErrors)(JNIEnv *e, jclass c, jstring errors) { return errors != NULL; }
JNIEXPORT jboolean JNICALL MSP(hideScore)(JNIEnv *e, jclass c) { scorePath[0] = 0; return JNI_TRUE; }

JNIEXPORT jboolean JNICALL MSP(showScore)(JNIEnv *env, jclass c, jstring path) {
    if (!path) return JNI_FALSE;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "r");
    if (f) {
        fclose(f);
        strncpy(scorePath, p, sizeof(scorePath) - 1);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    return f ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL MSP(startSelectMeasure)(JNIEnv *e, jclass c) { selecting = 1; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL MSP(stopSelectMeasure)(JNIEnv *env, jclass c, jobject listener) {
    selecting = 0;
    callRange(env, listener);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL MSP(setPlayEndCallBack)(JNIEnv *env, jclass c, jobject l) { keep(env, &playEnd, l); }
JNIEXPORT void JNICALL MSP(setRhythmErrorCallback)(JNIEnv *env, jclass c, jobject l) { keep(env, &rhythmError, l); }
JNIEXPORT void JNICALL MSP(setRhythmErrorPauseCallback)(JNIEnv *env, jclass c, jobject l) { keep(env, &rhythmPause, l); }
JNIEXPORT void JNICALL MSP(setTimeSignatureCallBack)(JNIEnv *env, jclass c, jobject l) { keep(env, &timeSignature, l); }

JNIEXPORT void JNICALL VC(provideVideoFrame4Data)(JNIEnv *e, jclass c, jobject bitmap) { }
JNIEXPORT void JNICALL VC(provideVideoFrame4surfaceView)(JNIEnv *env, jclass c, jobject surface, jobject callback) {
    keep(env, &visionCallback, callback);
}
JNIEXPORT void JNICALL VC(setVisionMode)(JNIEnv *e, jclass c, jint v) { visionMode = v; }

/* Saves the recognizer's setup: here, the vision mode it runs in. */
JNIEXPORT void JNICALL VC(visionSaveSetup)(JNIEnv *env, jclass c, jstring path) {
    if (!path) return;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char file[1100];
    snprintf(file, sizeof(file), "%s%s", p, (strlen(p) && p[strlen(p) - 1] == '/') ? "vision_setup" : "");
    FILE *f = fopen(file, "w");
    if (f) {
        fprintf(f, "mode=%d\n", visionMode);
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
}

/* The stand-in's console (stubs/engine/StandInEngine.java): what the app has set, and the engine's
 * own reports to the listeners the app registered. */
#define CONSOLE(name) Java_engine_StandInEngine_##name

JNIEXPORT jstring JNICALL CONSOLE(state)(JNIEnv *env, jclass c) {
    char text[1300];
    snprintf(text, sizeof(text), "hand=%d keyboard=%d mode=%d tempo=%d playing=%d paused=%d selecting=%d vision=%d score=%s",
             hand, keyboardType, mode, tempo, playing, paused, selecting, visionMode, scorePath);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL CONSOLE(endPlay)(JNIEnv *env, jclass c, jint type, jstring json) {
    playing = 0;
    jmethodID m = listenerMethod(env, playEnd, "playEnd", "(ILjava/lang/String;)V");
    if (m) (*env)->CallVoidMethod(env, playEnd, m, type, json);
}

/* The engine's rhythm reports: a rhythm error, a pause for errors (and its end), a time signature. */
JNIEXPORT void JNICALL CONSOLE(rhythmError)(JNIEnv *env, jclass c, jint error) {
    jmethodID m = listenerMethod(env, rhythmError, "rhythmCallback", "(I)V");
    if (m) (*env)->CallVoidMethod(env, rhythmError, m, error);
}

JNIEXPORT void JNICALL CONSOLE(rhythmPause)(JNIEnv *env, jclass c, jboolean pause, jint errorBeats) {
    jmethodID m = listenerMethod(env, rhythmPause, "errorPause", "(ZI)V");
    if (m) (*env)->CallVoidMethod(env, rhythmPause, m, pause, errorBeats);
}

JNIEXPORT void JNICALL CONSOLE(timeSignature)(JNIEnv *env, jclass c, jint upper, jint lower) {
    jmethodID m = listenerMethod(env, timeSignature, "timeSignature", "(II)V");
    if (m) (*env)->CallVoidMethod(env, timeSignature, m, upper, lower);
}

JNIEXPORT void JNICALL CONSOLE(selectMeasures)(JNIEnv *env, jclass c, jint start, jint end) {
    chapterStart = start;
    chapterEnd = end;
}

JNIEXPORT void JNICALL CONSOLE(recognize)(JNIEnv *env, jclass c, jint camera, jint calibration) {
    jmethodID m = listenerMethod(env, visionCallback, "getImageProcess", "(II)V");
    if (m) (*env)->CallVoidMethod(env, visionCallback, m, camera, calibration);
}
