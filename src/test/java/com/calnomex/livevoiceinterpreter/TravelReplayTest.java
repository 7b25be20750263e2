/*
 * Uses listenedTurn to run one travel turn and waits until the view is idle with its original text
 * loaded. It taps the replay button and checks that a MediaPlayer starts on the stored -input.wav.
 * After the main looper is idled past the file's duration, the player must have ended and been
 * released, and the button's description restored.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.LiveInterpreterView;
import unnamed.VoiceState;

/** Once the turn's translated voice has played out, the replay button plays its stored original voice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTimeAudioTrack.class)
public class TravelReplayTest {
  @After
  public void tearDown() {
    ShadowAudioRecord.clearSource();
  }

  @Test
  public void replayPlaysTheTurnsStoredVoice() throws Exception {
    MainActivity activity = TravelTestSupport.listenedTurn();
    LiveInterpreterView view = activity.travelView;
    // The turn ends when the speaker has played the translated voice out; then it is loaded back as the last turn.
    assertTrue(TravelTestSupport.texts(view),
        TravelTestSupport.await(() -> view.state == VoiceState.IDLE && !view.originalText.isEmpty(), 60_000));
    // storedAudio fails unless exactly one -input.wav exists, so this test relies on a single
    // stored turn.
    File original = TravelTestSupport.storedAudio(activity, "-input.wav");
    // Registers the header's duration with ShadowMediaPlayer so the player can open this file;
    // durationMs also sets how long to idle below.
    int durationMs = TravelTestSupport.decodable(original);

    view.replayButton.performClick();
    assertTrue(TravelTestSupport.texts(view), TravelTestSupport.await(() -> view.playbackController.player != null
        && shadowOf((MediaPlayer) view.playbackController.player).getState() == ShadowMediaPlayer.State.STARTED, 10_000));
    ShadowMediaPlayer player = shadowOf((MediaPlayer) view.playbackController.player);
    assertEquals(DataSource.toDataSource(original.getAbsolutePath()), player.getDataSource());
    assertEquals("正在回放…", view.replayButton.getContentDescription().toString());

    // Playing to its end releases the player and gives the button back its own description.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(durationMs + 100));
    assertEquals(ShadowMediaPlayer.State.END, player.getState());
    assertNull(view.playbackController.player);
    assertEquals("播放外语原声", view.replayButton.getContentDescription().toString());
  }
}
