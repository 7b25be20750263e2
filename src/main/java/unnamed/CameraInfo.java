/*
 * Pairs a camera id with its CameraCharacteristics and reads keys straight from them. A key the
 * camera does not report reads as null.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** One camera's characteristics, read once and kept. */
public final class CameraInfo {
    public final CameraCharacteristics characteristics;
    public final String cameraId;

    public CameraInfo(CameraCharacteristics characteristics, String cameraId) {
        this.characteristics = characteristics;
        this.cameraId = cameraId;
    }

    public final Object getCharacteristic(CameraCharacteristics.Key key) {
        return this.characteristics.get(key);
    }
}
