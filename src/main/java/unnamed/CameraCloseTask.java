/*
 * Tracks, from CameraManager availability callbacks, whether the controller's camera is free.
 * Events for other camera ids are ignored.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

/** Follows whether a camera is free; when it comes back, a camera waiting to open tries again. */
public final class CameraCloseTask extends CameraManager.AvailabilityCallback {
    public final CameraController controller;
    /**
     * Starts true, so the camera counts as free until an unavailable event says otherwise.
     */
    public boolean available = true;

    public CameraCloseTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        if (!cameraId.equals(this.controller.cameraId)) {
            return;
        }
        this.available = true;
        // The retry is posted to the controller's serial executor rather than run here, so it runs
        // in order with the rest of the camera's state changes.
        this.controller.executor.execute(new DispatchTask2(11, this));
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        if (cameraId.equals(this.controller.cameraId)) {
            this.available = false;
        }
    }
}
