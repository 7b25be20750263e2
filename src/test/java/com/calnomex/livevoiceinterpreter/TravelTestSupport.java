/*
 * Holds the helpers the travel tests share. find and clickable search the view tree depth-first by
 * a text or description prefix, and await polls with a bound, idling the main looper before every
 * check. listenedTurn builds on saveKey and listenTurn, and listenTurn relies on find, clickable
 * and await. storedAudio and decodable locate stored WAV files and register them for the shadow
 * media player. texts dumps visible text for failure messages, and save writes screenshots.
 */
package com.calnomex.livevoiceinterpreter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the travel mode tests: finding views by text and waiting with a bound. */
final class TravelTestSupport {
  private TravelTestSupport() {}

  /** The first visible view whose content description or text starts with prefix. */
  static View find(View view, String prefix) {
    // Hidden subtrees are skipped whole, so a view under a GONE or INVISIBLE parent is never
    // returned even if it is VISIBLE itself.
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // The description is tried before the text, and a parent before its children, so the first
    // match in pre-order wins.
    CharSequence description = view.getContentDescription();
    if (description != null && description.toString().startsWith(prefix)) {
      return view;
    }
    if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), prefix);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The nearest clickable view at or above the first view found by prefix. */
  static View clickable(View root, String prefix) {
    View view = find(root, prefix);
    // Climbs from the matched view through its parents to the first clickable one; returns null
    // when nothing matches.
    while (view != null && !view.isClickable()) {
      view = (View) view.getParent();
    }
    return view;
  }

  /** Saves a key in slot 0 through the app's own saver, with the key store stand-in in place. */
  static void saveKey(android.content.Context context, String key) throws Exception {
    // The key store must be in place before CredentialSaver runs; the saver's run() result is not
    // checked here.
    AndroidKeyStoreStandIn.install();
    new unnamed.CredentialSaver(context, 0, key, "").run();
  }

  /**
   * With a key saved and microphone access granted, enters travel mode from the home card and
   * listens to one turn (listenTurn).
   */
  static MainActivity listenedTurn() throws Exception {
    StandIns.start();
    android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
    // Microphone permission is granted before the activity is built, so travel mode finds it
    // already granted.
    org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
    saveKey(app, "AIza" + "C".repeat(35));
    MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    find(activity.getWindow().getDecorView(), "旅行模式").performClick();
    ShadowLooper.idleMainLooper();
    listenTurn(activity);
    return activity;
  }

  /**
   * With TravelListenTest's voice at the microphone, taps "听", taps "结束收音" two seconds into
   * listening and waits until the turn's subtitles show, recording has ended and the turn is stored.
   */
  static void listenTurn(MainActivity activity) throws Exception {
    // A fresh Voice each turn starts its sample counter at zero, so every turn hears sound 0.3 to
    // 1.8 s into recording.
    org.robolectric.shadows.ShadowAudioRecord.setSource(new TravelListenTest.Voice());
    android.database.sqlite.SQLiteDatabase db = new unnamed.TranscriptDatabase(activity).getReadableDatabase();
    // Counts the stored rows with input = 0 and a non-empty body before the turn, so the later
    // check needs a new row and the helper can run again in the same session.
    long stored = android.database.DatabaseUtils.queryNumEntries(db, "events", "input = 0 AND body != ''", null);
    clickable(activity.travelView, "听").performClick();
    // Ends the turn once the voice (0.3-1.8 s) has been recorded, before the stand-in answers on its own.
    if (!await(() -> find(activity.travelView, "结束收音") != null, 30_000)) {
      throw new AssertionError("not listening: " + texts(activity.travelView));
    }
    // A condition that is never true makes await idle the main looper for about 2 s while the
    // paced voice keeps recording.
    await(() -> false, 2_000);
    clickable(activity.travelView, "结束收音").performClick();
    // All three must hold at once: a translation is shown, there is one more stored row than
    // before, and 结束收音 is gone, meaning recording has ended.
    if (!await(() -> activity.travelView.translationView.getText().length() > 0
        && android.database.DatabaseUtils.queryNumEntries(db, "events", "input = 0 AND body != ''", null) > stored
        && find(activity.travelView, "结束收音") == null, 30_000)) {
      throw new AssertionError("no finished turn: " + texts(activity.travelView));
    }
  }

  /** The turn's stored recording in travel_audio whose name ends with suffix ("-input.wav", "-output.wav"). */
  static File storedAudio(android.content.Context context, String suffix) {
    // Matches every stored file with that suffix, so more than one stored turn fails here; a
    // missing directory gives null and fails the same way.
    File[] files = new File(context.getNoBackupFilesDir(), "travel_audio").listFiles((dir, name) -> name.endsWith(suffix));
    if (files == null || files.length != 1) {
      throw new AssertionError("no single stored " + suffix);
    }
    return files[0];
  }

  /**
   * Lets Robolectric's MediaPlayer open the WAV file as the device's decoder would, with the
   * duration its header gives; returns that duration in ms.
   */
  static int decodable(File wav) throws Exception {
    byte[] header = new byte[44];
    try (java.io.FileInputStream in = new java.io.FileInputStream(wav)) {
      // Fewer than 44 bytes means no full header, so the file is rejected.
      if (in.read(header) != 44) {
        throw new AssertionError("short WAV " + wav);
      }
    }
    java.nio.ByteBuffer fields = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    // Reads the little-endian header fields at offset 40 (data size) and 28 (bytes per second) of
    // the canonical 44-byte WAV layout; e.g. 96 000 data bytes at 32 000 bytes per second give
    // 3000 ms. Multiplying as long keeps size × 1000 from overflowing int.
    int durationMs = (int) (fields.getInt(40) * 1000L / fields.getInt(28));
    // The media info is keyed by the absolute path as a DataSource, the same form the tests
    // compare the player's data source against.
    org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
        org.robolectric.shadows.util.DataSource.toDataSource(wav.getAbsolutePath()),
        new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(durationMs, 0));
    return durationMs;
  }

  /** All visible texts under view, one a line. */
  static String texts(View view) {
    StringBuilder out = new StringBuilder();
    collect(view, out);
    return out.toString();
  }

  private static void collect(View view, StringBuilder out) {
    // Uses the same visibility pruning as find, so text in hidden subtrees is left out.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), out);
      }
    }
  }

  /** Idles the main looper until condition holds or about timeoutMs passes; returns the condition. */
  static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
    // Wall-clock deadline; each round idles the main looper, checks, then sleeps 20 ms so
    // background threads can progress.
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      if (condition.getAsBoolean()) {
        return true;
      }
      Thread.sleep(20);
    }
    // One last idle and check after the deadline, so a condition that became true during the final
    // sleep still counts.
    ShadowLooper.idleMainLooper();
    return condition.getAsBoolean();
  }

  /**
   * Draws root into an ARGB bitmap and writes it as target/<name>.png, relative to the working
   * directory; FileOutputStream throws if that directory is missing.
   */
  static void save(View root, String name) throws Exception {
    // A view that has not been laid out yet has zero size, so it is drawn at 1080×1920 instead.
    int width = root.getWidth() > 0 ? root.getWidth() : 1080;
    int height = root.getHeight() > 0 ? root.getHeight() : 1920;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
