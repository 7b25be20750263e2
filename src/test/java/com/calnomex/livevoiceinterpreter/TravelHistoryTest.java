package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.LiveInterpreterView;
import unnamed.VoiceState;

/** B5: the history lists a finished turn with its texts and both stored voices, and plays the translated one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealTimeAudioTrack.class)
public class TravelHistoryTest {
  @After
  public void tearDown() {
    ShadowAudioRecord.clearSource();
  }

  @Test
  public void historyListsAndPlaysTheStoredTurn() throws Exception {
    MainActivity activity = TravelTestSupport.listenedTurn();
    LiveInterpreterView view = activity.travelView;
    assertTrue(TravelTestSupport.await(() -> view.state == VoiceState.IDLE, 60_000));

    TravelTestSupport.clickable(view, "历史记录").performClick();
    assertTrue(view.replayMode);
    assertTrue(TravelTestSupport.await(() -> TravelTestSupport.find(view.historyList, "播放译音") != null, 10_000));
    View original = TravelTestSupport.find(view.historyList, "播放原声");
    // The stand-in transcribes the microphone audio it got and translates that line.
    assertTrue(original.getContentDescription().toString().matches("播放原声，\\[\\d+ ms audio.*"));
    View translated = TravelTestSupport.find(view.historyList, "播放译音");
    assertTrue(translated.getContentDescription().toString().matches("播放译音，收到\\d+毫秒音频.*"));
    TravelTestSupport.save(activity.getWindow().getDecorView(), "travel-history");

    File voice = TravelTestSupport.storedAudio(activity, "-output.wav");
    TravelTestSupport.decodable(voice);
    translated.performClick();
    assertTrue(TravelTestSupport.await(() -> view.playbackController.player != null
        && shadowOf((MediaPlayer) view.playbackController.player).getState() == ShadowMediaPlayer.State.STARTED, 10_000));
    assertEquals(DataSource.toDataSource(voice.getAbsolutePath()),
        shadowOf((MediaPlayer) view.playbackController.player).getDataSource());
    assertNotNull(TravelTestSupport.find(translated, "正在回放…"));
  }
}
