/*
 * Adds nothing of its own: all four values go unchanged to DetectionResult2.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * A recognized region: its text, bounds, corner points and language.
 */
public final class RegionDetails extends DetectionResult2 {
    public RegionDetails(String name, Rect bounds, List cornerPoints, String label) {
        super(name, bounds, cornerPoints, label);
    }
}
