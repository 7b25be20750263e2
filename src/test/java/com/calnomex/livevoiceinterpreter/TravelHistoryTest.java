package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

/** B5: the history lists a stored turn with its texts and its saved original voice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelHistoryTest {
  @After
  public void tearDown() {
    ShadowAudioRecord.clearSource();
  }

  @Test
  public void historyListsTheStoredTurn() throws Exception {
    MainActivity activity = TravelTestSupport.listenedTurn();

    TravelTestSupport.clickable(activity.travelView, "历史记录").performClick();
    assertTrue(activity.travelView.replayMode);
    assertTrue(TravelTestSupport.await(
        () -> TravelTestSupport.find(activity.travelView.historyList, "播放原声") != null, 10_000));
    View original = TravelTestSupport.find(activity.travelView.historyList, "播放原声");
    // The stand-in transcribes the first 3 s of microphone audio and translates that line.
    assertTrue(original.getContentDescription().toString().startsWith("播放原声，[3000 ms audio"));
    assertNotNull(TravelTestSupport.find(activity.travelView.historyList, "[zh] [3000 ms audio"));
    TravelTestSupport.save(activity.getWindow().getDecorView(), "travel-history");
  }
}
