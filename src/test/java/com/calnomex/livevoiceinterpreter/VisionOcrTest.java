package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.EventStoreSchema;
import unnamed.OcrTextRecognizer;
import unnamed.TextVector;

/**
 * The street reader reads the words of a picture through its detectors and Tesseract, and keeps
 * its telemetry event.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionOcrTest {
  @Test
  public void readsTheWordsOfAPicture() throws Exception {
    Bitmap picture = VisionImages.words("HELLO WORLD", "OPEN DAILY");
    try (OcrTextRecognizer reader = new OcrTextRecognizer(RuntimeEnvironment.getApplication())) {
      ArrayList<TextVector> found = reader.recognize(picture, true, false);
      StringBuilder text = new StringBuilder();
      for (TextVector item : found) {
        text.append(item.text).append('\n');
      }
      String all = text.toString().toUpperCase();
      assertTrue(all, all.contains("HELLO") && all.contains("DAILY"));
    }
    // The reader's telemetry event is kept in the event store for its upload.
    SQLiteDatabase store = new EventStoreSchema(RuntimeEnvironment.getApplication()).getReadableDatabase();
    VisionSteps.waitFor(() -> DatabaseUtils.queryNumEntries(store, "events") > 0, 10_000);
    assertTrue(DatabaseUtils.queryNumEntries(store, "events") > 0);
  }
}
