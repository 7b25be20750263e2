/*
 * Overlay that keeps its owning parent and a bounds rectangle left null until assigned.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

public final class PointOverlay extends OverlayBase {
    public Rect bounds = null;
    public final OverlayParent parent;

    static {
        new PointF(2.0f, 2.0f);
    }

    public PointOverlay(OverlayParent view) {
        this.parent = view;
    }
}
