package unnamed;

import android.graphics.Bitmap;

public abstract class MatrixUtils {
    /** The bitmap itself when its longer side is at most maxSide, else a filtered, scaled copy. */
    public static Bitmap scaleToMaxSide(Bitmap bitmap, int maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
