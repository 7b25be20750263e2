/*
 * Opens MainActivity and checks that the travel container starts hidden. It taps the 旅行模式 card and
 * checks travel mode is on in preferences and on screen, with standby off. It then presses back
 * and checks that standby returns and the container is hidden again.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The home card enters travel mode; back leaves it for standby. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelModeTest {
  @Test
  public void homeCardEntersTravelModeAndBackReturnsToStandby() throws Exception {
    StandIns.start();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    assertEquals(View.GONE, activity.travelContainer.getVisibility());

    View card = TravelTestSupport.find(root, "旅行模式");
    assertNotNull(card);
    card.performClick();
    ShadowLooper.idleMainLooper();
    TravelTestSupport.save(root, "travel-mode");

    // The enabled flag is read from the travel_mode preferences, so entering travel mode is
    // checked as persisted state, not only as visibility.
    assertTrue(activity.getSharedPreferences("travel_mode", 0).getBoolean("enabled", false));
    assertFalse(activity.standbyMode);
    assertEquals(View.VISIBLE, activity.travelContainer.getVisibility());
    assertEquals(View.VISIBLE, activity.travelView.getVisibility());

    activity.onBackPressed();
    // Idling after back lets posted UI work finish before standby and visibility are checked.
    ShadowLooper.idleMainLooper();
    assertTrue(activity.standbyMode);
    assertEquals(View.GONE, activity.travelContainer.getVisibility());
  }
}
