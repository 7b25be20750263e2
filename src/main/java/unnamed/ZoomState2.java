/*
 * Holds a zoom range together with a current ratio and its linear position. initZoom sets the
 * ratio to 1.0 and derives linearZoom from it. Until initZoom runs, both values read 0. The
 * constructor takes the maximum before the minimum.
 */
package unnamed;

public final class ZoomState2 {

    public final float minZoomRatio;

    public final float getMinZoomRatio() {
        return this.minZoomRatio;
    }

    public final float maxZoomRatio;

    public final float getMaxZoomRatio() {
        return this.maxZoomRatio;
    }

    public float zoomRatio;

    public final float getZoomRatio() {
        return this.zoomRatio;
    }

    public float linearZoom;

    public final float getLinearZoom() {
        return this.linearZoom;
    }

    public final void initZoom() {
        float min = this.minZoomRatio;
        float max = this.maxZoomRatio;

        // initZoom throws whenever 1.0 lies outside [min, max], for example when min is 2.
        if (1.0F > max || 1.0F < min) {
            // should be in range
            throw new IllegalArgumentException("Requested zoomRatio " + 1.0F + " is not within valid range [" + min + " , " + max + "]");
        }
        this.zoomRatio = 1.0F;
        // Position of the ratio between min and max, measured on their reciprocals.
        float dividend;
        // Equal bounds give 0, which avoids dividing by zero.
        if (min != max) {
            // The ends map exactly to 1 at max and 0 at min, skipping the division.
            if (1.0F == max) {
                dividend = 1;
            } else if (1.0F == min) {
                dividend = 0;
            } else {
                // For min 0.5 and max 4: (1 − 2) / (0.25 − 2) = −1 / −1.75 ≈ 0.571.
                dividend = ((1.0F - 1.0F / min) / (1.0F / max - 1.0F / min));
            }
        } else {
            dividend = 0.0F;
        }
        this.linearZoom = dividend;
    }

    public ZoomState2(float maxZoomRatio, float minZoomRatio) {
        super();
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
    }
}
