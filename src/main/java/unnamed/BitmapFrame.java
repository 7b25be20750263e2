/*
 * Immutable holder that pairs a Bitmap with its frame number and a millisecond timestamp, keeping
 * the references it is given.
 */
package unnamed;

import android.graphics.Bitmap;

/** A copy of a camera frame with its frame number and the time it was taken. */
public final class BitmapFrame {
    public final Bitmap bitmap;
    public final long frameNumber;
    public final long updatedMs;

    public BitmapFrame(Bitmap bitmap, long frameNumber, long updatedMs) {
        this.bitmap = bitmap;
        this.frameNumber = frameNumber;
        this.updatedMs = updatedMs;
    }
}
