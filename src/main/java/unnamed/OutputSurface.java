/*
 * Immutable pair of a platform Surface and the int format it expects, stored as given.
 */
package unnamed;

import android.view.Surface;

/** A consumer's surface a processor renders into. */
public final class OutputSurface {
    public final Surface surface;
    public final int format;

    public OutputSurface(Surface surface, int format) {
        this.surface = surface;
        this.format = format;
    }
}
