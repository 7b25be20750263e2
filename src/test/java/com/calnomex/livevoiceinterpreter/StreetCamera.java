/*
 * Helpers for tests that run the street page's live camera with the CameraSensor shadow. open
 * reaches the page and taps the example frame. film then feeds frames in a loop: each one is
 * pushed to the image analysis reader before the main looper's clock moves 100 ms, so the page can
 * process it.
 */
package com.calnomex.livevoiceinterpreter;

import android.view.View;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import unnamed.ImageAnalysisUseCase;
import unnamed.StreetCaptureView;

/** The street page with its camera on (tests with {@link CameraSensor}). */
final class StreetCamera {
  private StreetCamera() {}

  /** Opens 街景翻译 and taps the example frame to turn the camera on. */
  static StreetCaptureView open() {
    MainActivity activity = VisionSteps.open("街景翻译");
    // Before the tap, the window is given focus, as on a device once the page shows.
    View root = activity.getWindow().getDecorView();
    ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
    ShadowLooper.idleMainLooper();
    VisionSteps.find(root, null, "街景翻译示意图，点击识别开启相机").performClick();
    return activity.streetCapture;
  }

  /**
   * Lets the camera stream until done holds (at most timeoutMs): a frame every 100 ms of the
   * main looper's clock.
   */
  static void film(StreetCaptureView street, BooleanSupplier done, long timeoutMs) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMs;
    // The loop ends silently on timeout, so callers find out through their own assertions.
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      // The use case is read anew each round because it may not exist yet when filming starts;
      // null is passed on while it is missing.
      ImageAnalysisUseCase analysis = street.cameraView.imageAnalysis;
      CameraSensor.expose(analysis == null ? null : analysis.reader);
      // The real sleep gives background threads time to work, and then the looper's clock moves by
      // the same 100 ms.
      Thread.sleep(100);
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
  }
}
