/*
 * libtravel_aec: the native side of TravelSoftwareAec (echo cancellation of 10 ms capture frames
 * against the playback reference) and ListeningSpeechProbe (speech detection on 16-bit PCM).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FRAME 160     /* 10 ms at 16 kHz */
#define TAPS 320      /* 20 ms of echo path at 16 kHz */
#define VAD_FRAME 160 /* 10 ms at 16 kHz */

typedef struct {
  float history[TAPS + FRAME]; /* reference at 16 kHz, oldest first */
  float weights[TAPS];
  float echo_power;
  float error_power;
} Aec;

typedef struct {
  float noise_db;
  int frames;
} Vad;

static Aec *aec_of(jlong handle) { return (Aec *)(intptr_t)handle; }
static Vad *vad_of(jlong handle) { return (Vad *)(intptr_t)handle; }

JNIEXPORT jlong JNICALL
Java_com_calnomex_livevoiceinterpreter_TravelSoftwareAec_nativeCreate(JNIEnv *env, jclass cls) {
  return (jlong)(intptr_t)calloc(1, sizeof(Aec));
}

JNIEXPORT void JNICALL
Java_com_calnomex_livevoiceinterpreter_TravelSoftwareAec_nativeDestroy(JNIEnv *env, jclass cls, jlong handle) {
  free(aec_of(handle));
}

/*
 * The 24 kHz reference frame is resampled to 16 kHz and appended to the history; a normalised
 * LMS filter predicts the echo in each capture sample and subtracts it. strength (0..3) sets how
 * hard what is left of the echo is suppressed. The result goes to output, or back
 * into capture when output is null.
 */
JNIEXPORT void JNICALL
Java_com_calnomex_livevoiceinterpreter_TravelSoftwareAec_nativeProcess(
    JNIEnv *env, jclass cls, jlong handle, jfloatArray reference, jfloatArray capture, jint strength,
    jfloatArray output) {
  Aec *aec = aec_of(handle);
  if (aec == NULL || reference == NULL || capture == NULL) return;
  jsize ref_len = (*env)->GetArrayLength(env, reference);
  jsize cap_len = (*env)->GetArrayLength(env, capture);
  if (cap_len > FRAME) cap_len = FRAME;
  jfloat *ref = (*env)->GetFloatArrayElements(env, reference, NULL);
  jfloat *cap = (*env)->GetFloatArrayElements(env, capture, NULL);
  float out[FRAME];

  memmove(aec->history, aec->history + cap_len, (TAPS + FRAME - cap_len) * sizeof(float));
  float *fresh = aec->history + TAPS + FRAME - cap_len;
  for (int i = 0; i < cap_len; i++) {
    float pos = (float)i * ref_len / cap_len;
    int j = (int)pos;
    float frac = pos - j;
    float a = ref_len > 0 ? ref[j < ref_len ? j : ref_len - 1] : 0.0f;
    float b = ref_len > 0 ? ref[j + 1 < ref_len ? j + 1 : ref_len - 1] : 0.0f;
    fresh[i] = a + (b - a) * frac;
  }

  float echo_energy = 0.0f, error_energy = 0.0f;
  for (int n = 0; n < cap_len; n++) {
    const float *x = aec->history + TAPS + FRAME - cap_len + n; /* x[0] newest, x[-k] older */
    float predicted = 0.0f, power = 1e-6f;
    for (int k = 0; k < TAPS; k++) {
      predicted += aec->weights[k] * x[-k];
      power += x[-k] * x[-k];
    }
    float error = cap[n] - predicted;
    /* Adapts slower while the residual outweighs the echo (the near end is talking). */
    float step = 0.4f * error / power * (aec->echo_power + 1e-9f) / (aec->echo_power + aec->error_power + 2e-9f);
    for (int k = 0; k < TAPS; k++) aec->weights[k] += step * x[-k];
    out[n] = error;
    echo_energy += predicted * predicted;
    error_energy += error * error;
  }
  aec->echo_power = 0.9f * aec->echo_power + 0.1f * echo_energy;
  aec->error_power = 0.9f * aec->error_power + 0.1f * error_energy;

  if (strength > 0) {
    /* What the filter leaves of the echo is taken as 5% of it; the residual is damped as far as
     * it is made of that, so a near voice passes. */
    float leftover = 0.05f * aec->echo_power * (float)strength;
    float gain = aec->error_power / (aec->error_power + leftover + 1e-12f);
    if (gain < 0.05f) gain = 0.05f;
    for (int n = 0; n < cap_len; n++) out[n] *= gain;
  }

  (*env)->ReleaseFloatArrayElements(env, reference, ref, JNI_ABORT);
  if (output != NULL) {
    jsize out_len = (*env)->GetArrayLength(env, output);
    (*env)->SetFloatArrayRegion(env, output, 0, out_len < cap_len ? out_len : cap_len, out);
    (*env)->ReleaseFloatArrayElements(env, capture, cap, JNI_ABORT);
  } else {
    memcpy(cap, out, cap_len * sizeof(float));
    (*env)->ReleaseFloatArrayElements(env, capture, cap, 0);
  }
}

JNIEXPORT jlong JNICALL
Java_com_calnomex_livevoiceinterpreter_ListeningSpeechProbe_nativeCreate(JNIEnv *env, jclass cls) {
  Vad *vad = calloc(1, sizeof(Vad));
  if (vad != NULL) vad->noise_db = -60.0f;
  return (jlong)(intptr_t)vad;
}

JNIEXPORT void JNICALL
Java_com_calnomex_livevoiceinterpreter_ListeningSpeechProbe_nativeDestroy(JNIEnv *env, jclass cls, jlong handle) {
  free(vad_of(handle));
}

/*
 * Splits the first length samples into 10 ms frames. A frame is voiced when its level stands
 * 6 dB over the tracked noise floor (and over -55 dBFS), and speech when it is voiced, 12 dB over
 * the floor, with a zero-crossing rate in the range of speech. Returns voiced << 32 | speech.
 */
JNIEXPORT jlong JNICALL
Java_com_calnomex_livevoiceinterpreter_ListeningSpeechProbe_nativeAnalyze(
    JNIEnv *env, jclass cls, jlong handle, jshortArray pcm, jint length) {
  Vad *vad = vad_of(handle);
  if (vad == NULL || pcm == NULL) return 0;
  jsize n = (*env)->GetArrayLength(env, pcm);
  if (length < n) n = length < 0 ? 0 : length;
  jshort *samples = (*env)->GetShortArrayElements(env, pcm, NULL);
  jlong voiced = 0, speech = 0;
  for (jsize start = 0; start + VAD_FRAME <= n; start += VAD_FRAME) {
    double energy = 0.0;
    int crossings = 0;
    for (int i = 0; i < VAD_FRAME; i++) {
      double s = samples[start + i] / 32768.0;
      energy += s * s;
      if (i > 0 && ((samples[start + i] >= 0) != (samples[start + i - 1] >= 0))) crossings++;
    }
    float level = (float)(10.0 * log10(energy / VAD_FRAME + 1e-12));
    float zcr = (float)crossings / VAD_FRAME;
    int is_voiced = level > vad->noise_db + 6.0f && level > -55.0f;
    if (is_voiced) {
      voiced++;
      if (level > vad->noise_db + 12.0f && zcr > 0.01f && zcr < 0.4f) speech++;
    }
    /* The floor follows quiet frames quickly and loud ones slowly. */
    float rate = level < vad->noise_db ? 0.2f : (is_voiced ? 0.002f : 0.05f);
    vad->noise_db += rate * (level - vad->noise_db);
    vad->frames++;
  }
  (*env)->ReleaseShortArrayElements(env, pcm, samples, JNI_ABORT);
  return (voiced << 32) | speech;
}
