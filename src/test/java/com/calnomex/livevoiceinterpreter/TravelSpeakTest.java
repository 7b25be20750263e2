/*
 * Follows TravelListenTest's flow, but picks 韩语 as the other party's language before tapping 说
 * instead of 听. It checks that the target language is ko and waits for transcript and translation
 * text. It then requires a stored row with input = 0, language ko and a non-empty body, plus at
 * least one recording.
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

/** With the other party's language picked, "说" records a turn that is translated, stored and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelSpeakTest {
  @After
  public void tearDown() {
    ShadowAudioRecord.clearSource();
  }

  @Test
  public void speakTurnIsTranslatedStoredAndShown() throws Exception {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
    // Reuses the listen test's paced 48 kHz voice, so sound arrives 0.3 to 1.8 s after recording
    // starts.
    ShadowAudioRecord.setSource(new TravelListenTest.Voice());
    TravelTestSupport.saveKey(app, "AIza" + "A".repeat(35));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    TravelTestSupport.find(root, "旅行模式").performClick();
    ShadowLooper.idleMainLooper();

    TravelTestSupport.clickable(activity.travelView, "韩语").performClick();
    ShadowLooper.idleMainLooper();
    // travelPrefs must already report ko before speaking, so the language checked on the stored
    // row comes from this pick.
    assertEquals("ko", activity.travelPrefs.targetLanguage());
    TravelTestSupport.clickable(activity.travelView, "说").performClick();
    ShadowLooper.idleMainLooper();
    boolean shown = TravelTestSupport.await(
        () -> activity.travelView.transcriptView.getText().length() > 0
            && activity.travelView.translationView.getText().length() > 0, 30_000);
    TravelTestSupport.save(root, "travel-speak");
    assertTrue(shown);

    SQLiteDatabase db = new TranscriptDatabase(activity).getReadableDatabase();
    // The translated side of the turn is stored under the picked language.
    assertTrue(TravelTestSupport.await(() -> DatabaseUtils.queryNumEntries(
        db, "events", "input = 0 AND language = ? AND body != ''", new String[] {"ko"}) > 0, 10_000));
    File[] audio = new File(activity.getNoBackupFilesDir(), "travel_audio").listFiles();
    // listFiles returns null when travel_audio does not exist; the null check turns that into a
    // plain assertion failure.
    assertTrue(audio != null && audio.length > 0);
  }
}
