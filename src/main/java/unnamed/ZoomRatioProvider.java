/*
 * Reads the camera's zoom-ratio range once, at construction. Both getters then unbox that range's
 * bounds.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

/** The zoom range of a camera that reports a zoom ratio range (API 30 and up). */
public final class ZoomRatioProvider implements ZoomProvider {
    public final Range<Float> range;

    public ZoomRatioProvider(CameraInfo cameraInfo) {
        // The unchecked cast assumes the characteristic holds a Range of Float. Later changes to
        // the camera are not seen.
        this.range = (Range<Float>) cameraInfo.getCharacteristic(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    @Override
    public float getMaxZoom() {
        return this.range.getUpper();
    }

    @Override
    public float getMinZoom() {
        return this.range.getLower();
    }
}
