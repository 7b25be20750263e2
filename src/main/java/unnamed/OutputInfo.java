/*
 * Immutable snapshot of one output; size, crop and surface are kept by reference and
 * rotationDegrees is stored as given, not normalised, so callers must pass the range they expect.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

/** How one output is drawn: its size, crop, surface (null when not attached), rotation, mirroring. */
public final class OutputInfo {
    public final Size size;
    public final Rect cropRect;
    public final OutputSurface surface;
    public final int rotationDegrees;
    public final boolean mirrored;

    public OutputInfo(Size size, Rect cropRect, OutputSurface surface, int rotationDegrees, boolean mirrored) {
        this.size = size;
        this.cropRect = cropRect;
        this.surface = surface;
        this.rotationDegrees = rotationDegrees;
        this.mirrored = mirrored;
    }
}
