/*
 * Runs the street camera on pictures from VisionImages through the CameraSensor shadow and checks
 * what the capture control does. A tap or long press on captureFrame moves the page to mode 3 with
 * the frame frozen. The tests tell the outcomes apart by the labels: a live label keeps a two-line
 * sign as one text, while translating the frozen frame gives one label per line. The control bar's
 * right button returns to mode 2, and a tap before any frame stays in mode 2 with a wait message.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import unnamed.StreetCaptureView;

/**
 * A tap on the live camera freezes the frame and translates it; a long press on the frozen
 * picture translates it again, and 取景 returns to the live camera. A tap keeps live labels that are already there, a long press on
 * the live view freezes and translates anew, and a tap before any frame asks to wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraSensor.class)
public class StreetFreezeTest {
  @Test
  public void tapFreezesAndTranslatesLongPressTranslatesAgain() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    CameraSensor.pointAt(VisionImages.words("EXIT", "TICKETS"));
    StreetCaptureView street = StreetCamera.open();
    // Tapping the control labelled "自动保存，开启" switches auto-save off, as liveLabels also does.
    VisionSteps.find(street, null, "自动保存，开启").performClick();
    // Filming until the translator holds a frame bitmap ensures the tap below has a frame to
    // freeze.
    StreetCamera.film(street, () -> street.translator.frameBitmap != null, 30_000);
    street.captureFrame.performClick();
    // All three conditions are awaited, because mode 3 is reached before the translation returns,
    // as the long-press test shows.
    VisionSteps.waitFor(() -> street.mode == 3 && !street.translating && !StreetLiveLabelsTest.labels(street).isEmpty(), 60_000);
    assertEquals(3, street.mode);
    // assertSame checks identity, so the preview shows the very bitmap that was frozen.
    assertSame(street.frameBitmap, ((BitmapDrawable) street.previewImage.getDrawable()).getBitmap());
    // Translating the frozen frame yields one label per line of the sign.
    assertEquals(List.of("[zh] EXIT", "[zh] TICKETS"), StreetLiveLabelsTest.labels(street));

    street.captureFrame.performLongClick();
    ShadowLooper.idleMainLooper();
    // Checked right after the long press: it starts a new translation even though labels are
    // already shown.
    assertTrue(street.translating);
    VisionSteps.waitFor(() -> !street.translating, 60_000);
    assertEquals(3, street.mode);
    assertEquals(List.of("[zh] EXIT", "[zh] TICKETS"), StreetLiveLabelsTest.labels(street));

    // 取景 goes back to the live viewfinder, whose new frames are labelled again.
    VisionSteps.tap(street.controlBar.rightButton);
    // The page is back in mode 2 straight after the tap.
    assertEquals(2, street.mode);
    CameraSensor.pointAt(VisionImages.words("SHOP"));
    StreetCamera.film(street, () -> StreetLiveLabelsTest.labels(street).contains("[zh] SHOP"), 60_000);
    // Only the new word remains, so the frozen photo's labels do not survive the return to the
    // viewfinder.
    assertEquals(List.of("[zh] SHOP"), StreetLiveLabelsTest.labels(street));
  }

  @Test
  public void tapAfterLiveLabelsKeepsThemWithoutAskingAgain() throws Exception {
    StreetCaptureView street = liveLabels();
    street.captureFrame.performClick();
    VisionSteps.waitFor(() -> street.mode == 3, 30_000);
    // Translating is false right after freezing, because the tap reused the live label without a
    // new request.
    assertFalse(street.translating);
    assertEquals(List.of("[zh] EXIT\nTICKETS"), StreetLiveLabelsTest.labels(street));
  }

  @Test
  public void longPressOnLiveLabelsFreezesAndTranslatesAgain() throws Exception {
    StreetCaptureView street = liveLabels();
    street.captureFrame.performLongClick();
    VisionSteps.waitFor(() -> street.mode == 3, 30_000);
    // Unlike the tap, a long press starts translating at once and keeps the live label until the
    // result arrives.
    assertTrue(street.translating);
    assertEquals(List.of("[zh] EXIT\nTICKETS"), StreetLiveLabelsTest.labels(street));
    VisionSteps.waitFor(() -> !street.translating, 60_000);
    // The finished translation replaces the single live label with one label per line.
    assertEquals(List.of("[zh] EXIT", "[zh] TICKETS"), StreetLiveLabelsTest.labels(street));
  }

  @Test
  public void tapBeforeAnyFrameAsksToWait() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    StreetCaptureView street = StreetCamera.open();
    // With no pointAt and no filming, no frame has reached the page when captureFrame is tapped.
    street.captureFrame.performClick();
    // capturePending clears once the page has dealt with the tap.
    VisionSteps.waitFor(() -> !street.capturePending, 10_000);
    // The page stays in mode 2, because there was nothing to freeze.
    assertEquals(2, street.mode);
    assertEquals("相机正在准备，请稍后再拍", street.statusText.getText().toString());
  }

  /** The street camera, auto-save off, showing live labels of a two-line sign. */
  private static StreetCaptureView liveLabels() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    CameraSensor.pointAt(VisionImages.words("EXIT", "TICKETS"));
    StreetCaptureView street = StreetCamera.open();
    VisionSteps.find(street, null, "自动保存，开启").performClick();
    StreetCamera.film(street, () -> !StreetLiveLabelsTest.labels(street).isEmpty(), 60_000);
    return street;
  }
}
