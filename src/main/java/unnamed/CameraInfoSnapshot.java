/*
 * Describes what is known of one camera: its id, facing and sensor orientation. It also lets
 * callers listen to results of the camera's repeating request.
 */
package unnamed;

import java.util.concurrent.Executor;

/** What is known of one camera: its id, facing and sensor orientation. */
public interface CameraInfoSnapshot {
    String getId();

    /** Sensor rotation relative to a display rotation given in degrees. */
    int getPosition(int relativeRotationDegrees);

    /** Sensor rotation relative to the natural display orientation. */
    int getTotal();

    int getLensFacing();

    /** Hears every result of the camera's repeating request, on the given executor. */
    void addCaptureListener(Executor executor, CameraCallback callback);

    void removeCaptureListener(CameraCallback callback);

    /**
     * The default gives the same value as getTotal.
     */
    default int getSensorRotationDegrees() {
        return getTotal();
    }
}
