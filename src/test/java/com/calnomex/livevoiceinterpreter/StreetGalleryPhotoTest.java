/*
 * Feeds the street page a picked photo instead of camera frames. The "相册" button starts a pick for
 * a result, and the test answers it with the URI of a VisionImages picture of EXIT and TICKETS.
 * The test then waits for mode 3 with translation finished and labels present, and checks the
 * preview, the stored photoFile and a translated word.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import unnamed.StreetCaptureView;
import unnamed.TextBlock;

/**
 * On the street page, 相册 → a picked photo is decoded, kept as the frozen photo, sent to
 * Gemini (streamGenerateContent, regions JSON) and its words come back as labels on the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreetGalleryPhotoTest {
  @Test
  public void labelsThePickedPhotosWords() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    MainActivity activity = VisionSteps.open("街景翻译");
    StreetCaptureView street = activity.streetCapture;
    // streetMode is already set on this page before any photo is picked.
    assertTrue(street.streetMode);
    VisionSteps.find(activity.getWindow().getDecorView(), null, "相册").performClick();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // The request code 9042 is what ties the returned result to this pick.
    assertEquals(9042, pick.requestCode);
    // receiveResult delivers the result as onActivityResult would, with the picked URI in the
    // intent's data.
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(VisionImages.picked(VisionImages.words("EXIT", "TICKETS"))));
    VisionSteps.waitFor(() -> street.mode == 3 && !street.translating && !street.overlayView.items.isEmpty(), 60_000);
    assertEquals(3, street.mode);
    assertEquals(View.VISIBLE, street.previewImage.getVisibility());
    assertTrue(street.photoFile.isFile());
    StringBuilder labels = new StringBuilder();
    for (TextBlock label : street.overlayView.items) {
      labels.append(label.text).append('\n');
    }
    // The labels are joined and searched, so this passes however the words are split into labels
    // or ordered; on failure the message shows them all.
    assertTrue(labels.toString(), labels.toString().contains("[zh] EXIT"));
  }
}
