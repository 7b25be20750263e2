/*
 * Bitmap drawable whose minimum width and height are always 0, replacing the default that follows
 * the bitmap's intrinsic size.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class SizedBitmapDrawable extends BitmapDrawable {
    public final int mode;

    public SizedBitmapDrawable(Resources resources, Bitmap bitmap, int mode2) {
        super(resources, bitmap);
        this.mode = mode2;
    }

    @Override
    public final int getMinimumHeight() {
        // Both branches return 0, so mode has no effect on either minimum.
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final int getMinimumWidth() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return 0;
        }
    }
}
