/*
 * Stand-in for the engine's native library libsgtts_lib.so, whose vendor build can't be had: the
 * JNI functions of NativeTTS and LogUtil. A speaker's data file names the espeak-ng voice it
 * speaks with; Debian's libespeak-ng speaks, and its audio is resampled to 16 kHz 16-bit PCM.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <espeak-ng/speak_lib.h>

#define OUT_RATE 16000
/* Engine speed 0.75 is the normal pace, espeak-ng's 175 words a minute. */
#define NORMAL_SPEED 0.75f
#define NORMAL_WPM 175

/* espeak-ng is one engine for the whole process: initialised once, used under this lock. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int in_rate;
/* The samples espeak-ng has made of the text being spoken. */
static short *samples;
static size_t count, capacity;

static int collect(short *wav, int n, espeak_EVENT *events) {
    if (count + n > capacity) {
        capacity = (count + n) * 2;
        samples = realloc(samples, capacity * sizeof(short));
    }
    memcpy(samples + count, wav, n * sizeof(short));
    count += n;
    return 0;
}

/* Reads the voice name from the speaker's data file: a handle holding it, or 0. */
JNIEXPORT jlong JNICALL Java_com_evrovan_speech_tts_core_NativeTTS_nativeInit(
        JNIEnv *env, jclass cls, jstring path) {
    char voice[64];
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "r");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return 0;
    int read = fscanf(f, "%63s", voice);
    fclose(f);
    if (read != 1) return 0;
    pthread_mutex_lock(&lock);
    if (in_rate <= 0) {
        in_rate = espeak_Initialize(AUDIO_OUTPUT_SYNCHRONOUS, 0, NULL, espeakINITIALIZE_DONT_EXIT);
        espeak_SetSynthCallback(collect);
    }
    pthread_mutex_unlock(&lock);
    return in_rate > 0 ? (jlong) (intptr_t) strdup(voice) : 0;
}

/* Speaks text and hands its audio to callback.onSynthesize; 0, or espeak-ng's error. */
JNIEXPORT jint JNICALL Java_com_evrovan_speech_tts_core_NativeTTS_nativeSynthesize(
        JNIEnv *env, jclass cls, jlong handle, jfloat speed, jfloat volume, jstring text,
        jint channels, jobject callback) {
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    pthread_mutex_lock(&lock);
    count = 0;
    int error = espeak_SetVoiceByName((const char *) (intptr_t) handle);
    if (!error) error = espeak_SetParameter(espeakRATE, (int) (NORMAL_WPM * speed / NORMAL_SPEED), 0);
    if (!error) error = espeak_SetParameter(espeakVOLUME, (int) (volume * 100), 0);
    if (!error) error = espeak_Synth(t, strlen(t) + 1, 0, POS_CHARACTER, 0, espeakCHARS_UTF8, NULL, NULL);
    (*env)->ReleaseStringUTFChars(env, text, t);
    /* Linear interpolation down to 16 kHz, each sample written once per channel. */
    size_t n = error || !count ? 0 : (size_t) ((double) (count - 1) * OUT_RATE / in_rate) + 1;
    jsize size = (jsize) (n * channels * 2);
    jbyteArray audio = (*env)->NewByteArray(env, size);
    jbyte *bytes = (*env)->GetByteArrayElements(env, audio, NULL);
    for (size_t i = 0; i < n; i++) {
        double pos = (double) i * in_rate / OUT_RATE;
        size_t k = (size_t) pos;
        short s = k + 1 < count ? (short) (samples[k] + (samples[k + 1] - samples[k]) * (pos - k)) : samples[k];
        for (int c = 0; c < channels; c++) {
            bytes[2 * (i * channels + c)] = (jbyte) (s & 0xff);
            bytes[2 * (i * channels + c) + 1] = (jbyte) (s >> 8);
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, audio, bytes, 0);
    if (size > 0) {
        jmethodID onSynthesize = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, callback),
                                                     "onSynthesize", "([BII)V");
        (*env)->CallVoidMethod(env, callback, onSynthesize, audio, 0, size);
    }
    return error;
}

JNIEXPORT void JNICALL Java_com_evrovan_speech_tts_core_NativeTTS_nativeDestroy(
        JNIEnv *env, jclass cls, jlong handle) {
    free((void *) (intptr_t) handle);
}

/* Appends "tag: text" to the file that LogUtil.logFilePath names. */
JNIEXPORT void JNICALL Java_com_evrovan_speech_tts_util_LogUtil_native_1log_12_1file(
        JNIEnv *env, jclass cls, jstring tag, jstring text) {
    jfieldID field = (*env)->GetStaticFieldID(env, cls, "logFilePath", "Ljava/lang/String;");
    jstring path = (*env)->GetStaticObjectField(env, cls, field);
    if (!path) return;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *g = (*env)->GetStringUTFChars(env, tag, NULL);
    const char *x = (*env)->GetStringUTFChars(env, text, NULL);
    FILE *f = fopen(p, "a");
    if (f) {
        fprintf(f, "%s: %s\n", g, x);
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, tag, g);
    (*env)->ReleaseStringUTFChars(env, text, x);
}
