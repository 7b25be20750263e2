/*
 * Builds a nine-line page and blurs one strip by shrinking and re-enlarging it, then picks that
 * page. It expects an incomplete result with a single issue box around that strip. It enters
 * retake, picks a sharp close-up of the surrounding lines and confirms it. The merged page must
 * then be usable and read the once-blurred line.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import unnamed.BookScanner;
import unnamed.RefCountedBitmap;
import unnamed.ScanLayout;

/**
 * A page whose fifth line is too blurred to read comes back incomplete with that line as a
 * region to retake; 补拍 opens the retake with the marked region as a hint; a sharp close-up of
 * the lines around it (1.5 times the page's scale) from the gallery is confirmed, found on the page
 * and pasted there, and the merged page is recognized again, now whole (its translation then stops
 * at the hidden key, as in BookTranslateTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookRetakeTest {
  @Test
  public void offersTheUnreadableRegionForARetake() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    MainActivity activity = VisionSteps.open("书籍翻译");
    ScanLayout scan = activity.streetCapture.liveTranslateView;
    Bitmap sharp = VisionImages.words("THE OLD HOUSE", "STOOD ON A HILL", "ABOVE THE TOWN", "WHERE RIVERS MEET",
        "NOBODY HAD LIVED", "THERE FOR YEARS", "BUT EVERY NIGHT", "A LAMP WAS LIT", "IN THE WINDOW");
    Bitmap page = sharp.copy(Bitmap.Config.ARGB_8888, true);
    // A 1200 by 150 strip starting at y = 730 covers the fifth line.
    Bitmap line = Bitmap.createBitmap(sharp, 0, 730, 1200, 150);
    // Shrinking to 100 by 12 and scaling back to 1200 by 150 destroys the detail. The blurred
    // strip is drawn back at the same place, so the layout is unchanged.
    new Canvas(page).drawBitmap(Bitmap.createScaledBitmap(
        Bitmap.createScaledBitmap(line, 100, 12, true), 1200, 150, true), 0, 730, null);
    BookScanner scanner = VisionSteps.pickBookPhoto(activity, page);
    // Recognition can take long, so the wait runs up to 60 s for the scanner to go idle with a
    // page.
    VisionSteps.waitFor(() -> !scanner.busy && scanner.currentPage() != null, 60_000);
    RefCountedBitmap incomplete = scanner.currentPage();
    assertFalse(incomplete.source.isUsable());
    assertEquals(1, incomplete.source.issues.length());
    // Index 1 of the box is read as its top, a fraction of page height. It must fall between 0.4
    // and 0.55, around the blurred strip.
    double top = incomplete.source.issues.getJSONObject(0).getJSONArray("box").getDouble(1);
    assertTrue("the blurred line is marked: " + top, top > 0.4 && top < 0.55);

    // The center button starts the retake for the first marked region.
    VisionSteps.tap(scan.centerButton);
    ShadowLooper.idleMainLooper();
    assertTrue(scanner.retakeMode);
    assertEquals(View.VISIBLE, scan.thumbnailView.getVisibility());
    assertEquals("需补拍的第1处局部原图", String.valueOf(scan.thumbnailView.getContentDescription()));
    assertEquals("补拍第1处，带上周围几行文字", scan.statusText.getText().toString());

    // The crop spans y 380 to 1220, which contains the blurred strip (730 to 880) and several
    // lines on each side, as the retake status asks.
    Bitmap closeUp = Bitmap.createBitmap(sharp, 40, 380, 1120, 840);
    // 1120 * 1.5 = 1680 and 840 * 1.5 = 1260, so the close-up is 1.5 times the page's scale and
    // must be matched on the page.
    VisionSteps.pickBookPhoto(activity, Bitmap.createScaledBitmap(closeUp, 1680, 1260, true));
    // A frozen bitmap means the close-up was taken in and now waits for confirmation.
    VisionSteps.waitFor(() -> scanner.frozenBitmap != null, 30_000);
    assertNotNull(scanner.frozenBitmap);
    assertEquals("确认局部照片覆盖标记和周围文字", scan.statusText.getText().toString());

    VisionSteps.tap(scan.rightButton);
    // The page is compared by reference, so the wait ends only when a new page object replaces the
    // incomplete one.
    VisionSteps.waitFor(() -> !scanner.busy && scanner.currentPage() != incomplete, 60_000);
    RefCountedBitmap fixed = scanner.currentPage();
    assertFalse(scanner.retakeMode);
    assertTrue(fixed.source.isUsable());
    // NOBODY HAD LIVED is the line that was blurred. Finding it proves the close-up was pasted and
    // read again.
    assertTrue(fixed.metadata.toString(), fixed.metadata.toString().contains("NOBODY HAD LIVED"));
    // Recognition succeeded, but translation still stops, so the status asks for a retry.
    assertEquals("翻译未完成，点识别重试", scan.statusText.getText().toString());
  }
}
