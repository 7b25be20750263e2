/*
 * Reads one camera's characteristics through the cache when the entry is built and keeps the
 * stream configuration map from them. A lookup failure makes the constructor throw, so an entry
 * always holds its info.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;

/** The output configurations one camera supports, read when the camera is listed. */
public final class CameraInfoEntry {
    public final String cameraId;
    public final CameraInfo info;
    public final StreamConfigurationMap outputs;
    public final FixedPool pool;

    public CameraInfoEntry(Context context, String cameraId, CameraCharacteristicsCache cache, FixedPool pool) throws ProtocolException2 {
        this.cameraId = cameraId;
        this.pool = pool;
        try {
            this.info = cache.getCharacteristics(cameraId);
        } catch (CameraException e) {
            // The cache's CameraException is rethrown as ProtocolException2, so no partly built
            // entry exists.
            throw new ProtocolException2(e);
        }
        // outputs is null when the camera does not report a stream configuration map.
        this.outputs = (StreamConfigurationMap) this.info.getCharacteristic(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    }
}
