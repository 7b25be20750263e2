/*
 * Wraps a non-null bitmap and records its width and height once, at construction, so they stay
 * fixed even if the volatile bitmap field is later reassigned.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapHolder {

    public volatile Bitmap bitmap;

    public final int width;
    public final int height;

    public BitmapHolder(Bitmap bitmap) {
        Checks.checkNotNull(bitmap);
        this.bitmap = bitmap;

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        this.width = width;
        this.height = height;
    }
}
