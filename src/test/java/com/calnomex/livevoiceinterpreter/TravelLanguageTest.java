/*
 * Enters travel mode with a saved key, opens the language dialog from languageAddButton and picks
 * the entry starting with 法语，. It then checks that the dialog closes and that fr is stored under
 * language in the travel_mode preferences. The travel view must show 法语, and the session's speech
 * recognizer must hold a connection keyed by that language's liveCode.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.LanguageTags;

/** The language picker sets the other party's language for the travel session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelLanguageTest {
  @Test
  public void pickedLanguageIsStoredAndOpensItsLiveConnection() throws Exception {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    TravelTestSupport.saveKey(app, "AIza" + "B".repeat(35));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    TravelTestSupport.find(root, "旅行模式").performClick();
    ShadowLooper.idleMainLooper();
    activity.travelView.languageAddButton.performClick();
    ShadowLooper.idleMainLooper();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    // The prefix includes the full-width comma, so it only matches a label that continues after
    // the language name.
    TravelTestSupport.find(dialog.getWindow().getDecorView(), "法语，").performClick();
    ShadowLooper.idleMainLooper();

    assertFalse(dialog.isShowing());
    // The default "" makes a missing preference fail the comparison instead of passing by
    // accident.
    assertEquals("fr", activity.getSharedPreferences("travel_mode", 0).getString("language", ""));
    assertNotNull(TravelTestSupport.find(activity.travelView, "法语"));
    // The session keeps a Live connection open for the picked language.
    String live = LanguageTags.findLanguage("fr").liveCode;
    // speechRecognizer stays null until the session creates it, so the null check and the key
    // lookup both sit inside the 5 s polled condition.
    assertTrue(TravelTestSupport.await(() -> activity.travelSession.speechRecognizer != null
        && activity.travelSession.speechRecognizer.connections.containsKey(live), 5000));
  }
}
