/*
 * Immutable record of text, its Rect bounds and its corner-point list, each stored by reference as
 * given.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * A recognized piece of text with its bounds and corner points.
 */
public final class TextLineData {
    public final String text;
    public final Rect bounds;
    public final List cornerPoints;

    public TextLineData(String text, Rect bounds, List cornerPoints) {
        this.text = text;
        this.bounds = bounds;
        this.cornerPoints = cornerPoints;
    }
}
