/*
 * Reads a JPEG's orientation tag through ExifInterface and reduces it to a clockwise rotation in
 * degrees.
 */
package unnamed;

import android.media.ExifInterface;

/** The Exif block of a JPEG. */
public final class ExifData {
    public final ExifInterface exif;

    public ExifData(ExifInterface exif) {
        this.exif = exif;
    }

    /** The clockwise rotation in degrees that the orientation tag asks for. */
    public final int orientation() {
        // A missing tag defaults to normal and yields 0. Mirrored orientations return the rotation
        // they share and drop the mirroring, so transverse gives 270 and a horizontal flip gives
        // 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }
}
