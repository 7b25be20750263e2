/*
 * Seeds one stored turn directly, as a row in events plus a WAV file in the no-backup travel_audio
 * directory. It then opens settings, taps the clear-history row and confirms the dialog. It checks
 * that the row and the file are both gone, the dialog is closed, the row is enabled again and the
 * status text is set.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.TranscriptDatabase;

/** The settings row clears travel history (events and recordings) after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class TravelClearHistoryTest {
  @Test
  public void confirmedClearEmptiesTranscriptsAndRecordings() throws Exception {
    StandIns.start();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    // One stored turn, written the way the travel session writes its events, and its recording.
    TranscriptDatabase store = new TranscriptDatabase(activity);
    SQLiteDatabase db = store.getWritableDatabase();
    TranscriptDatabase.insertEvent(db, "turn-1", "listen", true, "en", "hello", 1L);
    File audio = new File(activity.getNoBackupFilesDir(), "travel_audio");
    audio.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(audio, "turn-1.wav"))) {
      // 44 zero bytes, the size of a canonical WAV header; afterwards only the file's existence is
      // checked.
      out.write(new byte[44]);
    }
    // A baseline of one row, so a later count of 0 proves the clear removed it rather than the
    // table being empty already.
    assertEquals(1, DatabaseUtils.queryNumEntries(db, "events"));

    View root = activity.getWindow().getDecorView();
    TravelTestSupport.find(root, "设置").performClick();
    ShadowLooper.idleMainLooper();
    activity.settingsPage.clearHistoryRow.performClick();
    ShadowLooper.idleMainLooper();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    Button cancel = (Button) TravelTestSupport.find(dialog.getWindow().getDecorView(), "取消");
    ViewGroup buttons = (ViewGroup) cancel.getParent();
    // The confirm button is taken by position, as the sibling right after 取消 in the same parent,
    // so reordering the dialog's buttons changes which one gets clicked.
    buttons.getChildAt(buttons.indexOfChild(cancel) + 1).performClick();

    // await idles the main looper and polls for up to 5 s, so work posted after the click has time
    // to run before the row and the file are checked together.
    assertTrue(TravelTestSupport.await(
        () -> DatabaseUtils.queryNumEntries(db, "events") == 0 && !new File(audio, "turn-1.wav").exists(), 5000));
    assertFalse(dialog.isShowing());
    // Polled separately from the data check, because the row can become enabled later than the
    // data disappears.
    assertTrue(TravelTestSupport.await(() -> activity.settingsPage.clearHistoryRow.isEnabled(), 5000));
    assertEquals("文字和音频记录已清除", activity.settingsPage.clearHistoryStatus.getText().toString());
  }
}
