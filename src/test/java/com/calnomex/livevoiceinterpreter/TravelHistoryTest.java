/*
 * Runs two listened turns in one travel session while counting the bytes written to audio tracks.
 * It then opens the history list and checks that both turns show playable original and translated
 * voices. Tapping a translated voice must start a MediaPlayer on one of the two stored -output.wav
 * files. RealTimeAudioTrack is set as the AudioTrack shadow for the whole class.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import java.io.File;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.LiveInterpreterView;
import unnamed.VoiceState;

/**
 * After two turns of one session, each of which played its translated voice, the history lists
 * both with their texts and both stored voices, and plays a translated one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealTimeAudioTrack.class)
public class TravelHistoryTest {
  @After
  public void tearDown() {
    // listenTurn installs a microphone source in ShadowAudioRecord; clearing it here keeps it from
    // carrying over into the next test.
    ShadowAudioRecord.clearSource();
  }

  @Test
  public void historyListsAndPlaysTheStoredTurns() throws Exception {
    AtomicLong played = new AtomicLong();
    // Sums the byte length of every write to any AudioTrack; that count is the only evidence here
    // that each turn's voice was played.
    ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);
    ShadowAudioTrack.addAudioDataListener(speaker);
    MainActivity activity;
    LiveInterpreterView view;
    long first;
    try {
      activity = TravelTestSupport.listenedTurn();
      view = activity.travelView;
      assertTrue(TravelTestSupport.await(() -> view.state == VoiceState.IDLE, 60_000));
      // Snapshot taken after the first turn goes idle, so played minus first is what the second
      // turn alone wrote.
      first = played.get();
      TravelTestSupport.listenTurn(activity);
      assertTrue(TravelTestSupport.await(() -> view.state == VoiceState.IDLE, 60_000));
    } finally {
      // Removed in finally, because the listener is registered through a static method and would
      // keep counting after a failure.
      ShadowAudioTrack.removeAudioDataListener(speaker);
    }
    assertTrue("first turn's voice: " + first + " bytes", first > 0);
    assertTrue("second turn's voice: " + (played.get() - first) + " bytes", played.get() - first > 0);
    // Exactly two -output.wav files means each turn stored its own translated voice.
    File[] voices = new File(activity.getNoBackupFilesDir(), "travel_audio").listFiles((dir, name) -> name.endsWith("-output.wav"));
    assertEquals(2, voices.length);

    TravelTestSupport.clickable(view, "历史记录").performClick();
    assertTrue(view.replayMode);
    assertTrue(TravelTestSupport.await(() -> TravelTestSupport.find(view.historyList, "播放译音") != null, 10_000));
    // The message is the full list text, so a failure shows what the history actually displayed.
    assertFalse(TravelTestSupport.texts(view.historyList), TravelTestSupport.texts(view.historyList).contains("无录音"));
    View original = TravelTestSupport.find(view.historyList, "播放原声");
    // The stand-in transcribes the microphone audio it got and translates that line.
    assertTrue(original.getContentDescription().toString().matches("播放原声，\\[\\d+ ms audio.*"));
    View translated = TravelTestSupport.find(view.historyList, "播放译音");
    assertTrue(translated.getContentDescription().toString().matches("播放译音，收到\\d+毫秒音频.*"));
    TravelTestSupport.save(activity.getWindow().getDecorView(), "travel-history");

    for (File voice : voices) {
      // Registers each file's header duration with ShadowMediaPlayer before the click, so the
      // player started below has media info for whichever file it is given.
      TravelTestSupport.decodable(voice);
    }
    translated.performClick();
    assertTrue(TravelTestSupport.await(() -> view.playbackController.player != null
        && shadowOf((MediaPlayer) view.playbackController.player).getState() == ShadowMediaPlayer.State.STARTED, 10_000));
    String source = shadowOf((MediaPlayer) view.playbackController.player).getDataSource().toString();
    // Which of the two stored voices gets played is not fixed, so either file's data source is
    // accepted.
    assertTrue(source, source.equals(DataSource.toDataSource(voices[0].getAbsolutePath()).toString())
        || source.equals(DataSource.toDataSource(voices[1].getAbsolutePath()).toString()));
    // While playback runs, the tapped item holds a view whose description or text starts with
    // 正在回放….
    assertNotNull(TravelTestSupport.find(translated, "正在回放…"));
  }
}
