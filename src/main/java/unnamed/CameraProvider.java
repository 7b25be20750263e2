/*
 * Serves cameras for ids that are on a fixed list. An id not on the list is rejected before any
 * device access, and a CameraAccessException while building the camera is rethrown as
 * ProtocolException2.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;

import java.util.LinkedHashSet;

/** The cameras of the device: their ids, and a camera for an id on request. */
public final class CameraProvider {
    public final Context context;
    public final LinkedHashSet cameraIds;

    public CameraProvider(Context context, LinkedHashSet cameraIds) {
        this.context = context;
        this.cameraIds = cameraIds;
    }

    public final Camera2Camera getCamera(String cameraId) throws ProtocolException2 {
        if (!this.cameraIds.contains(cameraId)) {
            // This check runs before anything touches the device, so an unknown id never reaches
            // Camera2Camera.
            throw new IllegalArgumentException("The given camera id is not on the available camera id list.");
        }
        try {
            return new Camera2Camera(this.context, cameraId);
        } catch (CameraAccessException e) {
            throw new ProtocolException2(e);
        }
    }
}
