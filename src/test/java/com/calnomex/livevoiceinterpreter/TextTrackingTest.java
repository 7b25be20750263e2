/*
 * Builds two synthetic frames with the same random-gray block pattern, the second shifted by (6,
 * 4) pixels, and converts both with bitmapToScaledMat. It then checks that trackPoints moves a
 * quad drawn around the block by that shift, in coordinates normalized to the frame size.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ImageTrackingUtils;

/** ImageTrackingUtils follows a textured block moved by (6, 4) pixels between two frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTrackingTest {
  /**
   * The fixed seed 7 gives every call the same gray levels, so frame(6, 4) is frame(0, 0) with its
   * 120×100 area of 8×8 tiles moved right by 6 and down by 4 on a white background.
   */
  private static Bitmap frame(int dx, int dy) {
    int w = 320, h = 240;
    int[] px = new int[w * h];
    java.util.Arrays.fill(px, 0xffffffff);
    Random random = new Random(7);
    for (int by = 60; by < 160; by += 8) {
      for (int bx = 80; bx < 200; bx += 8) {
        int g = random.nextInt(256);
        for (int y = by; y < by + 8; y++) {
          for (int x = bx; x < bx + 8; x++) {
            px[(y + dy) * w + x + dx] = 0xff000000 | g << 16 | g << 8 | g;
          }
        }
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(px, 0, w, 0, 0, w, h);
    return bitmap;
  }

  @Test
  public void shiftedPatternIsTracked() {
    Mat previous = ImageTrackingUtils.bitmapToScaledMat(frame(0, 0));
    Mat current = ImageTrackingUtils.bitmapToScaledMat(frame(6, 4));
    // Corners run top-left, top-right, bottom-right, bottom-left as x,y pairs divided by 320 and
    // 240, matching the block edges 80..200 by 60..160.
    float[] quad = {80 / 320f, 60 / 240f, 200 / 320f, 60 / 240f, 200 / 320f, 160 / 240f, 80 / 320f, 160 / 240f};
    ArrayList<float[]> quads = new ArrayList<>();
    quads.add(quad);
    float[] moved = (float[]) ImageTrackingUtils.trackPoints(quads, previous, current).get(0);
    assertNotNull(moved);
    // Expected corners add the shift: x 80+6=86 and 200+6=206 over 320, y 60+4=64 and 160+4=164
    // over 240. The 0.01 tolerance is about 3.2 px in x and 2.4 px in y.
    assertEquals(86 / 320f, moved[0], 0.01f);
    assertEquals(64 / 240f, moved[1], 0.01f);
    assertEquals(206 / 320f, moved[4], 0.01f);
    assertEquals(164 / 240f, moved[5], 0.01f);
  }
}
