/*
 * Immutable value for one output; format and rotation are plain ints with no range check, and
 * cropRect is kept by reference, so later changes to that Rect show through.
 */
package unnamed;

import android.graphics.Rect;

/** One output configuration: format, crop, rotation and mirroring. */
public final class OutConfig {
    public final int format;
    public final Rect cropRect;
    public final int rotation;
    public final boolean mirrored;

    public OutConfig(int format, Rect cropRect, int rotation, boolean mirrored) {
        this.format = format;
        this.cropRect = cropRect;
        this.rotation = rotation;
        this.mirrored = mirrored;
    }
}
