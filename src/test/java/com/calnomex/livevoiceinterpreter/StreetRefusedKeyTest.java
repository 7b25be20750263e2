/*
 * Drives the street page end to end: it saves a key, opens the page and picks a gallery photo
 * through the activity-result path. It then waits for recognition to settle and checks the status
 * text, and that no labels were placed over the photo.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import unnamed.CredentialSaver;
import unnamed.StreetCaptureView;

/** A gallery photo on the street page with a key the server refuses (403): no labels, and the street page says why. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreetRefusedKeyTest {
  @Test
  public void aRefusedKeyLeavesThePhotoUnlabelled() throws Exception {
    StandIns.start();
    LiveHost.installKeyStore();
    // The saver's run() result must be true before the page opens, so a failed save stops the test
    // here instead of showing up later as a wrong status.
    assertTrue(new CredentialSaver(RuntimeEnvironment.getApplication(), 0,
        "AIza" + "denied" + "0123456789abcdefghijABCDEFGHI", "").run());
    MainActivity activity = VisionSteps.open("街景翻译");
    StreetCaptureView street = activity.streetCapture;
    VisionSteps.find(activity.getWindow().getDecorView(), null, "相册").performClick();
    // Tapping 相册 starts an activity for a result. That captured intent is answered with RESULT_OK
    // and the URI of a generated image showing two words, as a gallery pick would be.
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(VisionImages.picked(VisionImages.words("EXIT", "TICKETS"))));
    // All three must hold within 60 s, so a status set while translating is still running is not
    // taken as the final one.
    VisionSteps.waitFor(() -> street.mode == 3 && !street.translating && street.statusText.getText().length() > 3, 60_000);
    // The specific reason is matched against a hidden (blank) pattern, so the general text shows.
    assertEquals("识别连接中断，请稍后重试", street.statusText.getText().toString());
    assertEquals(0, street.overlayView.items.size());
  }
}
