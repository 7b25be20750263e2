/*
 * Pairs a bitmap with an untyped list of blocks so both travel together as one value.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class BitmapRegions {
    public final Bitmap bitmap;
    public final ArrayList blocks;

    public BitmapRegions(Bitmap bitmap, ArrayList blocks) {
        this.bitmap = bitmap;
        this.blocks = blocks;
    }
}
