package unnamed;

import android.media.ExifInterface;

/** The Exif block of a JPEG. */
public final class ExifData {
    public final ExifInterface exif;

    public ExifData(ExifInterface exif) {
        this.exif = exif;
    }
}
