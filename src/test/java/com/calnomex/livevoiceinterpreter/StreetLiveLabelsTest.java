/*
 * Points the CameraSensor shadow at pictures from VisionImages and films the street page until its
 * overlay shows labels. A sign's two lines come back as one live label under the status "实时翻译",
 * and a picture with no words shows "正在寻找文字" with no labels. Back from the viewfinder returns to
 * mode 1, where tapping the example frame restarts the camera on a new picture. The labels helper
 * is shared with StreetFreezeTest.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.StreetCaptureView;
import unnamed.TextBlock;

/**
 * With the camera on a sign, the street page reads its words from the live camera frames and
 * shows their translation as a label over the picture; with no words in view it keeps looking.
 * Back from the viewfinder shows the example again, and a tap on it turns the camera back on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraSensor.class)
public class StreetLiveLabelsTest {
  @Test
  public void labelsTheSignInFrontOfTheCamera() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    CameraSensor.pointAt(VisionImages.words("EXIT", "TICKETS"));
    StreetCaptureView street = StreetCamera.open();
    // Filming ends at the first non-empty labels, or after 60 s.
    StreetCamera.film(street, () -> !labels(street).isEmpty(), 60_000);
    // The live label holds the whole sign, both lines in one text.
    assertEquals(List.of("[zh] EXIT\nTICKETS"), labels(street));
    assertEquals("实时翻译", street.statusText.getText().toString());
  }

  @Test
  public void aViewWithoutWordsKeepsLooking() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    // words() with no arguments gives a picture without text.
    CameraSensor.pointAt(VisionImages.words());
    StreetCaptureView street = StreetCamera.open();
    StreetCamera.film(street, () -> "正在寻找文字".contentEquals(street.statusText.getText()), 30_000);
    assertEquals("正在寻找文字", street.statusText.getText().toString());
    // List.of() equals an empty ArrayList, so this checks that no non-empty label is shown.
    assertEquals(List.of(), labels(street));
  }

  @Test
  public void backFromTheViewfinderThenTheExampleStartsTheCameraAgain() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    CameraSensor.pointAt(VisionImages.words("FERRY"));
    StreetCaptureView street = StreetCamera.open();
    StreetCamera.film(street, () -> !labels(street).isEmpty(), 60_000);
    // Back on the page's activity leaves the viewfinder for the example.
    street.activity.onBackPressed();
    assertEquals(1, street.mode);
    // The camera is pointed at the new picture before the tap, so the first frames after the
    // restart show TAXI.
    CameraSensor.pointAt(VisionImages.words("TAXI"));
    VisionSteps.tap(VisionSteps.find(street, null, "街景翻译示意图，点击识别开启相机"));
    assertEquals(2, street.mode);
    StreetCamera.film(street, () -> labels(street).contains("[zh] TAXI"), 60_000);
    // Only TAXI remains, so the FERRY label was not carried over.
    assertEquals(List.of("[zh] TAXI"), labels(street));
  }

  static List<String> labels(StreetCaptureView street) {
    List<String> labels = new ArrayList<>();
    for (TextBlock label : street.overlayView.items) {
      // Empty texts are skipped, so overlay items without text do not count, and an empty result
      // means nothing readable is shown.
      if (!label.text.isEmpty()) {
        labels.add(label.text);
      }
    }
    return labels;
  }
}
