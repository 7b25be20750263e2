/*
 * Grants microphone access, feeds a synthetic voice through ShadowAudioRecord, enters travel mode
 * with a saved key and taps 听. It waits for transcript and translation text and saves a
 * screenshot. It then checks that at least one events row and one travel_audio file were written.
 * Voice is reused by TravelSpeakTest and TravelTestSupport.listenTurn.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import unnamed.TranscriptDatabase;

/** "听" records a turn, the Live stand-in answers, and the turn is stored and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelListenTest {
  @After
  public void tearDown() {
    ShadowAudioRecord.clearSource();
  }

  /** 48 kHz microphone: 1.5 s of a voiced, modulated 180 Hz sound, then silence, paced in real time. */
  static final class Voice implements ShadowAudioRecord.AudioRecordSource {
    /**
     * A running sample index across reads, so the waveform and its time base carry on from one
     * buffer to the next instead of restarting.
     */
    long sample;

    @Override
    public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
      for (int i = 0; i < size; i++, sample++) {
        double t = sample / 48_000.0;
        double v = 0;
        // Sound only between 0.3 and 1.8 s, that is samples 14 400 to 86 400; outside that range
        // the buffer is zeros.
        if (t > 0.3 && t < 1.8) {
          // The amplitude swings between 0.2 and 1.0 four times a second, over a 180 Hz tone with
          // harmonics at 360 and 540 Hz.
          double envelope = 0.6 + 0.4 * Math.sin(2 * Math.PI * 4 * t);
          v = envelope * (Math.sin(2 * Math.PI * 180 * t) + 0.5 * Math.sin(2 * Math.PI * 360 * t)
              + 0.3 * Math.sin(2 * Math.PI * 540 * t));
        }
        // The sum peaks below 1.8, so times 6000 stays under 10 800, well inside the short range.
        data[offset + i] = (short) (v * 6000);
      }
      try {
        // Sleeps for as long as the samples last, e.g. 4800 samples sleep 100 ms, so recording
        // runs at wall-clock speed and the tests' time-based waits line up with the sound.
        Thread.sleep(size * 1000L / 48_000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      return size;
    }
  }

  @Test
  public void listenTurnIsTranscribedStoredAndShown() throws Exception {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
    ShadowAudioRecord.setSource(new Voice());
    TravelTestSupport.saveKey(app, "AIza" + "A".repeat(35));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    TravelTestSupport.find(root, "旅行模式").performClick();
    ShadowLooper.idleMainLooper();

    TravelTestSupport.clickable(activity.travelView, "听").performClick();
    ShadowLooper.idleMainLooper();
    boolean shown = TravelTestSupport.await(
        () -> activity.travelView.transcriptView.getText().length() > 0
            && activity.travelView.translationView.getText().length() > 0, 30_000);
    // The screenshot is saved before the assertion, so it exists even when the wait timed out.
    TravelTestSupport.save(root, "travel-listen");
    assertTrue(shown);

    SQLiteDatabase db = new TranscriptDatabase(activity).getReadableDatabase();
    // Storage may lag behind the subtitles, so the row count is polled too.
    assertTrue(TravelTestSupport.await(() -> DatabaseUtils.queryNumEntries(db, "events") > 0, 10_000));
    File[] audio = new File(activity.getNoBackupFilesDir(), "travel_audio").listFiles();
    assertTrue(audio != null && audio.length > 0);
  }
}
