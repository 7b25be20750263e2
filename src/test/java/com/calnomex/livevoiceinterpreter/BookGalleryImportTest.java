/*
 * Opens the book page, taps the left button and captures the pick intent it starts. It answers
 * that intent with a generated two-line image, then waits for the scan to stop. Because no key is
 * saved here, the scan is expected to end as failed after the on-device steps, with the original
 * tab shown and the key prompt in the status.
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
import unnamed.BookScanner;
import unnamed.ScanLayout;

/**
 * The book page's gallery import decodes the picked photo, flattens and lights the page on
 * the device and shows the original; the online step then needs a Gemini key, which
 * ApiKeyStore keeps under AndroidKeyStore (absent under Robolectric), so it stops there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookGalleryImportTest {
  @Test
  public void importsAPhotoAndFlattensThePage() throws Exception {
    StandIns.start();
    MainActivity activity = VisionSteps.open("书籍翻译");
    ScanLayout scan = activity.streetCapture.liveTranslateView;
    VisionSteps.tap(scan.leftButton);
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // The pick must be started for a result with this request code, or receiveResult below would
    // not route back to the page.
    assertEquals(9052, pick.requestCode);
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(VisionImages.picked(
            VisionImages.words("THE QUICK BROWN FOX", "JUMPS OVER THE DOG"))));
    BookScanner scanner = scan.scanController;
    // The wait ends when the scanner is idle and has failed, up to 30 s. Failure is the expected
    // outcome because this test never calls VisionSteps.saveKey.
    VisionSteps.waitFor(() -> !scanner.busy && scanner.failed, 30_000);
    assertTrue(scanner.fromGallery);
    assertEquals(View.VISIBLE, scan.originalTab.getVisibility());
    assertEquals("请先在设置中配置 Gemini AUTH KEY", scan.statusText.getText().toString());
  }
}
