/*
 * Draws pictures of bold black words on a white ground and turns them into gallery picks. words
 * returns the Bitmap. picked JPEG-encodes it and registers the bytes with Robolectric's content
 * resolver under a new content Uri.
 */
package com.calnomex.livevoiceinterpreter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.robolectric.RuntimeEnvironment;

/** Pictures with printed words for the camera jobs' tests. */
final class VisionImages {
  private VisionImages() {}

  static Bitmap words(String... lines) {
    // The height is a 200 px top margin plus 160 px per line, so two lines give a 1200 × 520
    // bitmap.
    Bitmap bitmap = Bitmap.createBitmap(1200, 200 + 160 * lines.length, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    paint.setTextSize(96);
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    for (int i = 0; i < lines.length; i++) {
      // drawText takes the baseline y, so line i sits at 200 + 160·i, which gives 200, 360 and so
      // on; 96 px text fits inside each 160 px step.
      canvas.drawText(lines[i], 80, 200 + 160 * i, paint);
    }
    return bitmap;
  }

  /** The picture as a gallery item: a content Uri whose stream Robolectric's resolver serves. */
  static Uri picked(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
    byte[] jpeg = out.toByteArray();
    // nanoTime makes each Uri distinct, so two picks in one test get separate stream suppliers.
    Uri uri = Uri.parse("content://vision.test.pictures/" + System.nanoTime());
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
    return uri;
  }
}
