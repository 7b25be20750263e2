/*
 * Draws two lines of words and reads them back through OcrTextRecognizer. The test passes when the
 * TextVector texts, joined line by line and upper-cased, hold a word from each line.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.OcrTextRecognizer;
import unnamed.TextVector;

/** The street reader reads the words of a picture through its detectors and Tesseract. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionOcrTest {
  @Test
  public void readsTheWordsOfAPicture() {
    Bitmap picture = VisionImages.words("HELLO WORLD", "OPEN DAILY");
    // try-with-resources closes the reader even when the assertion fails.
    try (OcrTextRecognizer reader = new OcrTextRecognizer(RuntimeEnvironment.getApplication())) {
      ArrayList<TextVector> found = reader.recognize(picture, true, false);
      StringBuilder text = new StringBuilder();
      for (TextVector item : found) {
        text.append(item.text).append('\n');
      }
      String all = text.toString().toUpperCase();
      // Upper-casing lets lower-case output still match, and the joined text becomes the failure
      // message, showing what was read.
      assertTrue(all, all.contains("HELLO") && all.contains("DAILY"));
    }
  }
}
