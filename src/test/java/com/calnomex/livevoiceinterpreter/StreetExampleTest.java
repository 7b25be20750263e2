/*
 * Opens the street page without turning the camera on and checks the example it starts with: the
 * "拍摄示例" text, the example photo in previewImage, and three translated labels on overlayView in a
 * fixed order. A tap on the example frame then moves the page to mode 2 and hides exampleButton.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import unnamed.StreetCaptureView;
import unnamed.TextBlock;

/**
 * The street page opens on the shooting example (拍摄示例): the example photo with its
 * translated labels; tapping the frame leaves the example for the camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreetExampleTest {
  @Test
  public void showsTheExampleThenTapOpensTheCamera() throws Exception {
    StandIns.start();
    MainActivity activity = VisionSteps.open("街景翻译");
    StreetCaptureView street = activity.streetCapture;
    View root = activity.getWindow().getDecorView();
    // The window gains focus, as on a device once the page shows.
    ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
    ShadowLooper.idleMainLooper();
    assertNotNull(VisionSteps.find(root, "拍摄示例"));
    assertEquals(View.VISIBLE, street.previewImage.getVisibility());
    assertNotNull(street.previewImage.getDrawable());
    List<String> labels = new ArrayList<>();
    // Label texts are read in overlay order, so the comparison below pins both the words and their
    // order.
    for (TextBlock label : street.overlayView.items) {
      labels.add(label.text);
    }
    assertEquals(Arrays.asList("咖啡", "面包店", "乌冬面"), labels);
    View frame = VisionSteps.find(root, null, "街景翻译示意图，点击识别开启相机");
    frame.performClick();
    ShadowLooper.idleMainLooper();
    // Mode 2 follows the tap on the frame, the same state the camera tests reach after
    // StreetCamera.open.
    assertEquals(2, street.mode);
    // The hidden example button shows the page has left the example.
    assertEquals(View.GONE, street.exampleButton.getVisibility());
  }
}
