/*
 * Simulates three seconds of 10 ms capture frames at 16 kHz against a 24 kHz playback signal
 * written ahead into the canceller's reference ring. The microphone hears a scaled, delayed copy
 * of that playback, plus a 440 Hz tone in the third second. The test sums echo and output energy
 * in the second second, and near-voice and output energy in the third. It then requires more than
 * 10 dB of echo reduction and less than 6 dB of loss on the near voice.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertTrue;

import java.util.Random;
import org.junit.Test;

/** Travel mode's software echo canceller, through libtravel_aec. */
public class TravelSoftwareAecTest {
  @Test
  public void removesThePlaybackEchoAndKeepsTheNearVoice() {
    TravelSoftwareAec aec = new TravelSoftwareAec(0L);
    // Playback is written straight into referenceRing: source holds the samples and payload holds
    // each slot's absolute playback index, both indexed modulo the ring length.
    float[] ring = (float[]) aec.referenceRing.source;
    long[] positions = (long[]) aec.referenceRing.payload;
    Random random = new Random(7);
    int seconds = 3;
    // Three seconds at 24 kHz plus 2 400 samples (100 ms) of slack keeps the 40 ms write-ahead and
    // far[whole + 1] in bounds; the last frame writes up to index 72 719.
    float[] far = new float[24_000 * seconds + 2_400];
    float smoothed = 0;
    for (int i = 0; i < far.length; i++) {
      // A one-pole low-pass over Gaussian noise with a fixed seed gives a repeatable broadband
      // playback signal.
      smoothed = 0.7f * smoothed + 0.3f * (float) random.nextGaussian() * 0.2f;
      far[i] = smoothed;
    }
    // [0] echo in second 2, [1] output in second 2, [2] near voice in second 3, [3] output in second 3
    double[] energy = new double[4];
    // 100 frames per second: frame f covers capture samples 160·f to 160·f+159 and writes playback
    // from index 240·f.
    for (int frame = 0; frame < 100 * seconds; frame++) {
      // The playback the writer has stored up to 40 ms ahead of this capture frame.
      for (int p = frame * 240; p < frame * 240 + 960 && p < far.length; p++) {
        ring[p % ring.length] = far[p];
        positions[p % ring.length] = p;
      }
      // The microphone hears the playback 5 ms after its reference position, at 16 kHz, and in
      // the last second a near voice (a 440 Hz tone) too.
      float[] capture = new float[160];
      for (int n = 0; n < 160; n++) {
        int sample = frame * 160 + n;
        // Converts the capture sample to seconds, adds 0.015 s and turns the result into a
        // fractional 24 kHz playback index; e.g. capture sample 16 000 maps to (1.0 + 0.015) × 24
        // 000 = 24 360.
        double position = (sample / 16_000.0 + 0.015) * 24_000;
        int whole = (int) position;
        // Linear interpolation between neighbouring playback samples, scaled by 0.6.
        double echo = 0.6 * (far[whole] + (far[whole + 1] - far[whole]) * (position - whole));
        double near = frame >= 200 ? 0.1 * Math.sin(2 * Math.PI * 440 * sample / 16_000.0) : 0;
        capture[n] = (float) (echo + near);
        // Input energy is summed for the echo over frames 100-199 and for the near voice from
        // frame 200 on; the first second is left out of both.
        if (frame >= 100 && frame < 200) {
          energy[0] += echo * echo;
        } else if (frame >= 200) {
          energy[2] += near * near;
        }
      }
      // Capture time is frame × 10 ms in nanoseconds. The callback bins output by the whole second
      // of the time it is given, so second 1 pairs with energy[0] and second 2 with energy[2].
      aec.feedCapture(capture, frame * 10_000_000L, (values, time) -> {
        int second = (int) (time / 1_000_000_000L);
        for (float v : values) {
          if (second == 1) {
            energy[1] += v * v;
          } else if (second == 2) {
            energy[3] += v * v;
          }
        }
      });
    }
    aec.close();
    // Math.max with 1e-12 keeps the ratio finite if that second's output is all zeros.
    double echoReduction = 10 * Math.log10(energy[0] / Math.max(energy[1], 1e-12));
    assertTrue("echo reduced by " + echoReduction + " dB", echoReduction > 10);
    double voiceKept = 10 * Math.log10(energy[3] / energy[2]);
    assertTrue("near voice kept at " + voiceKept + " dB", voiceKept > -6);
  }
}
