/*
 * Pairs a merged page bitmap with the offset of the original page inside it. All three fields are
 * final, so a region never changes after it is built.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A merged page picture and where the original page sits in it: a point (x, y) of the original
 * lies at (x + offsetX, y + offsetY) in bitmap.
 */
public final class CropRegion {
    public final Bitmap bitmap;
    public final int offsetX;
    public final int offsetY;

    public CropRegion(Bitmap bitmap, int offsetX, int offsetY) {
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
