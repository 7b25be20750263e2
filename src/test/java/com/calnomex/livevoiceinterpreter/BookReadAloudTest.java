package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;
import android.widget.ImageButton;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import unnamed.EditableOverlayView;
import unnamed.SpeechCache;

/**
 * Reading a book paragraph aloud. A translated page can't be had from the app's start (the
 * paragraph merge reads a hidden blank key), so the test hands the rendered page back as
 * BookSaveTest does, and presses the paragraph's read-aloud button on the translation shown. The
 * speech comes from the Gemini TTS stand-in (one tone per character of the text) and is written
 * to the book player's AudioTrack.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookReadAloudTest {
  @Test
  public void readsAParagraphWithCloudSpeechAndPlaysIt() throws Exception {
    ByteArrayOutputStream played = new ByteArrayOutputStream();
    ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
      synchronized (played) {
        played.write(data, 0, data.length);
      }
    };
    ShadowAudioTrack.addAudioDataListener(speaker);
    try {
      StandIns.start();
      VisionSteps.saveKey();
      MainActivity activity = VisionSteps.open("书籍翻译");
      BookSaveTest.translate(activity);
      EditableOverlayView page = activity.streetCapture.liveTranslateView.translationView;
      VisionSteps.tap((ImageButton) page.replayButtons.get(0));

      byte[] expected = tones(BookSaveTest.LINE);
      VisionSteps.waitFor(() -> size(played) >= expected.length, 30_000);
      byte[] written;
      synchronized (played) {
        written = played.toByteArray();
      }
      assertEquals(expected.length, written.length);
      for (int i = 0; i < expected.length; i += 2) {
        short want = (short) ((expected[i] & 0xff) | (expected[i + 1] << 8));
        short got = (short) ((written[i] & 0xff) | (written[i + 1] << 8));
        assertTrue("sample " + i / 2 + ": " + got + " vs " + want, Math.abs(want - got) <= 1);
      }
      assertEquals(AudioTrack.STATE_INITIALIZED,
          ((AudioTrack) page.speechController.resourceManager.track.target).getState());
    } finally {
      ShadowAudioTrack.removeAudioDataListener(speaker);
    }
  }

  /** A second speech cache on the folder, as another page opens, leaves the first one's owner lock held. */
  @Test
  public void anotherCacheLeavesTheOwnerLockHeld() throws Exception {
    File base = Files.createTempDirectory("speech").toFile();
    try (SpeechCache open = new SpeechCache(base);
        SpeechCache second = new SpeechCache(base)) {
      assertTrue(lockedHere(new File(open.pendingDir, ".owner")));
    }
  }

  /** Whether /proc/locks lists a POSIX lock that this process holds on file. */
  private static boolean lockedHere(File file) throws Exception {
    String inode = ":" + Files.getAttribute(file.toPath(), "unix:ino");
    String pid = String.valueOf(ProcessHandle.current().pid());
    for (String line : Files.readAllLines(Paths.get("/proc/locks"))) {
      String[] fields = line.trim().split("\\s+");
      if (fields[1].equals("POSIX") && fields[4].equals(pid) && fields[5].endsWith(inode)) {
        return true;
      }
    }
    return false;
  }

  private static int size(ByteArrayOutputStream out) {
    synchronized (out) {
      return out.size();
    }
  }

  /** The stand-in's speech for text: 60 ms of 24 kHz tone per character, silence for a space. */
  private static byte[] tones(String text) {
    int rate = 24000;
    int per = rate * 60 / 1000;
    byte[] pcm = new byte[text.length() * per * 2];
    int at = 0;
    for (char c : text.toCharArray()) {
      int freq = Character.isWhitespace(c) ? 0 : 220 + (c % 48) * 15;
      for (int i = 0; i < per; i++) {
        int v = freq == 0 ? 0 : (int) (8000 * Math.sin(2 * Math.PI * freq * i / rate));
        pcm[at++] = (byte) v;
        pcm[at++] = (byte) (v >> 8);
      }
    }
    return pcm;
  }
}
