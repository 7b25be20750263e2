/*
 * An immutable holder for one still image's data and metadata. It carries the EXIF data, format
 * code, size, crop rectangle, rotation, transform matrix and capture result.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

/** Image data on its way through still processing, with what is needed to place it. */
public final class ImagePacket {
    /**
     * Typed as Object, so whoever builds the packet fixes the payload's kind, and readers must
     * cast it.
     */
    public final Object data;
    public final ExifData exif;
    public final int format;
    public final Size size;
    public final Rect cropRect;
    public final int rotation;
    public final Matrix transform;
    public final RecordData captureResult;

    public ImagePacket(Object data, ExifData exif, int format, Size size, Rect cropRect, int rotation, Matrix transform, RecordData captureResult) {
        this.data = data;
        this.exif = exif;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotation = rotation;
        this.transform = transform;
        this.captureResult = captureResult;
    }
}
