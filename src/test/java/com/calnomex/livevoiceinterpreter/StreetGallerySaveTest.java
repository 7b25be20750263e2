/*
 * Checks the manual save of a translated street photo through Robolectric's content resolver.
 * Output streams are registered for the first two image entries before anything runs, and
 * auto-save is switched off. A picked photo is then translated as in StreetGalleryPhotoTest, and
 * only the control bar's center button inserts the two images. The test reads the insert
 * statements for their metadata and the captured streams for JPEG bytes.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import unnamed.StreetCaptureView;

/**
 * With auto-save off, 保存 on a translated street photo writes the original and the labelled
 * picture as JPEGs to MediaStore under DCIM/Camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreetGallerySaveTest {
  @Test
  public void savesThePhotoAndItsTranslationToTheGallery() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    ShadowContentResolver resolver =
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    // MediaStore's new entries 1 and 2 (Robolectric numbers inserts) are written to memory.
    List<ByteArrayOutputStream> files = new ArrayList<>();
    // The streams must be registered before the page saves, or its writes would have nowhere to
    // land.
    for (int id = 1; id <= 2; id++) {
      ByteArrayOutputStream file = new ByteArrayOutputStream();
      files.add(file);
      resolver.registerOutputStream(ContentUris.withAppendedId(
          MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), id), file);
    }
    MainActivity activity = VisionSteps.open("街景翻译");
    StreetCaptureView street = activity.streetCapture;
    // Auto-save is switched off, so the save below is the only one.
    VisionSteps.find(activity.getWindow().getDecorView(), null, "自动保存，开启").performClick();
    VisionSteps.find(activity.getWindow().getDecorView(), null, "相册").performClick();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(VisionImages.picked(VisionImages.words("EXIT", "TICKETS"))));
    VisionSteps.waitFor(() -> street.mode == 3 && !street.translating && !street.overlayView.items.isEmpty(), 60_000);
    // After translation nothing is saved and no insert has happened, which confirms auto-save
    // stayed off.
    assertFalse(street.saved);
    assertEquals(0, resolver.getInsertStatements().size());
    street.controlBar.centerButton.performClick();
    VisionSteps.waitFor(() -> street.saved, 30_000);
    assertTrue(street.saved);
    // The two inserts are the original and the labelled picture.
    assertEquals(2, resolver.getInsertStatements().size());
    // Only the first insert's metadata is checked.
    ContentValues first = resolver.getInsertStatements().get(0).getContentValues();
    assertEquals("image/jpeg", first.getAsString(MediaStore.Images.Media.MIME_TYPE));
    assertEquals("DCIM/Camera", first.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    for (ByteArrayOutputStream file : files) {
      byte[] jpeg = file.toByteArray();
      // & 0xff turns each signed byte into 0..255, and 0xFF 0xD8 is the JPEG start-of-image
      // marker; over 1000 bytes rules out a near-empty write. If the inserts got ids other than 1
      // and 2, these streams stay empty and this fails.
      assertTrue(jpeg.length > 1000 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
    }
  }
}
