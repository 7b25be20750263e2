package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Travel mode's speech probe, through libtravel_aec: a voice gives speech frames, silence none. */
public class ListeningSpeechProbeTest {
  @Test
  public void findsSpeechInAVoiceAndNoneInSilence() throws Exception {
    ListeningSpeechProbe probe = new ListeningSpeechProbe();
    try {
      waitFor(() -> probe.available);
      // 20 ms frames of 48 kHz mono, as LiveVoiceSession hands them on: a 440 Hz voice for 0.4 s.
      short[] voice = new short[960];
      for (int i = 0; i < voice.length; i++) {
        voice[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 48_000.0));
      }
      for (int frame = 0; frame < 20; frame++) {
        feed(probe, voice, frame * 20L);
      }
      long last = 19 * 20L;
      waitFor(() -> probe.lastSpeechTimestamp == last);
      assertEquals(1000, probe.speechPermille);

      // Silence after a gap: the detector restarts and finds no speech.
      short[] silence = new short[960];
      for (int frame = 0; frame < 20; frame++) {
        feed(probe, silence, 5_000L + frame * 20L);
      }
      Thread.sleep(300);
      assertEquals(0, probe.speechPermille);
      assertEquals(-1L, probe.lastSpeechTimestamp);
    } finally {
      probe.close();
    }
  }

  private static void feed(ListeningSpeechProbe probe, short[] frame, long timestamp) throws Exception {
    probe.enqueueFrame(frame, frame.length, 1, timestamp);
    waitFor(probe.frameQueue::isEmpty);
  }

  private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }
}
