/*
 * Immutable zoom snapshot of the current, maximum and minimum ratios plus linear zoom, compared
 * and hashed by the exact bits of each float.
 */
package unnamed;

public final class ZoomState {
    public final float zoomRatio;
    public final float maxZoomRatio;
    public final float minZoomRatio;
    public final float linearZoom;

    public ZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio, float linearZoom) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = linearZoom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ZoomState) {
            ZoomState zoomState = (ZoomState) obj;
            // Comparing floatToIntBits rather than using == makes NaN equal to itself and 0.0f
            // differ from -0.0f, which keeps equals consistent with hashCode.
            if (Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(zoomState.zoomRatio) && Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(zoomState.maxZoomRatio) && Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(zoomState.minZoomRatio) && Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(zoomState.linearZoom)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds each field's bits in with XOR and multiplication by 1000003 in field order, with
        // overflow wrapping, and XORs in linearZoom last.
        return Float.floatToIntBits(this.linearZoom) ^ (((((((Float.floatToIntBits(this.zoomRatio) ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.minZoomRatio)) * 1000003));
    }

    @Override
    public final String toString() {
        return "ImmutableZoomState{zoomRatio=" + this.zoomRatio + ", maxZoomRatio=" + this.maxZoomRatio + ", minZoomRatio=" + this.minZoomRatio + ", linearZoom=" + this.linearZoom + "}";
    }
}
