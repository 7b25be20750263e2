/*
 * Answers camera queries from one CameraCharacteristics object: the id, lens facing, sensor
 * orientation, the sensor rotation relative to a display rotation, and an output size near a
 * target. getPosition builds on getTotal and getLensFacing, so all three read the same
 * characteristics. Capture listeners are passed straight to one CaptureCallbackSet. A missing
 * characteristic falls back to a default (orientation 0, a back lens, or a fixed 640 by 480 size),
 * so chooseSize never returns null.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.concurrent.Executor;

/** Camera info read from camera2 characteristics. */
public final class Camera2InfoAdapter implements CameraInfoSnapshot, DeviceInfo {
    public final String cameraId;
    public final CameraCharacteristics characteristics;
    public final LiveSessionAdapter infoAdapter;
    /**
     * Holds every capture listener added through addCaptureListener until removeCaptureListener
     * takes it out.
     */
    public final CaptureCallbackSet registry = new CaptureCallbackSet();

    public Camera2InfoAdapter(String cameraId, CameraCharacteristics characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
        this.infoAdapter = new LiveSessionAdapter(26, this);
    }

    @Override
    public final void addCaptureListener(Executor executor, CameraCallback callback) {
        this.registry.add(executor, callback);
    }

    @Override
    public final void removeCaptureListener(CameraCallback callback) {
        this.registry.remove(callback);
    }

    @Override
    public final String getId() {
        return this.cameraId;
    }

    @Override
    public final int getTotal() {
        // getTotal reports the sensor orientation; a camera that lacks the key counts as 0
        // degrees.
        Integer orientation = this.characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : orientation;
    }

    @Override
    public final int getLensFacing() {
        Integer facing = this.characteristics.get(CameraCharacteristics.LENS_FACING);
        // An unknown facing is treated as a back lens, so getPosition then subtracts the display
        // rotation.
        return facing == null ? CameraCharacteristics.LENS_FACING_BACK : facing;
    }

    /** A front lens mirrors, so its rotation adds the display rotation instead of subtracting it. */
    @Override
    public final int getPosition(int relativeRotationDegrees) {
        int sensor = getTotal();
        if (getLensFacing() == CameraCharacteristics.LENS_FACING_FRONT) {
            // Example: sensor 270 and display rotation 90 on a front lens give (270 + 90) % 360 =
            // 0.
            return (sensor + relativeRotationDegrees) % 360;
        }
        // Adding 360 keeps the result non-negative for rotations up to 360. Example: sensor 90 and
        // rotation 270 on a back lens give (90 - 270 + 360) % 360 = 180.
        return (sensor - relativeRotationDegrees + 360) % 360;
    }

    /**
     * The output size nearest to target in area, among those of the same orientation; a null
     * target takes the largest. format is an ImageFormat, or 0 for a SurfaceTexture output.
     */
    public final Size chooseSize(int format, Size target) {
        StreamConfigurationMap map = this.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = null;
        if (map != null) {
            // A format of 0 asks for SurfaceTexture sizes; any other value is passed to
            // getOutputSizes as an image format.
            sizes = format == 0 ? map.getOutputSizes(android.graphics.SurfaceTexture.class) : map.getOutputSizes(format);
        }
        if (sizes == null || sizes.length == 0) {
            // With no size list, the target is echoed back, or 640 by 480 when there is no target.
            return target != null ? target : new Size(640, 480);
        }
        Size best = null;
        long bestScore = Long.MAX_VALUE;
        for (Size size : sizes) {
            long score;
            if (target == null) {
                // The area is negated so that the largest size gets the lowest score and wins.
                score = -(long) size.getWidth() * size.getHeight();
            } else {
                // The area difference is taken in long so that the products cannot overflow int.
                // Example: for a 1280x720 target (921600), 1280x960 scores 307200 and 1920x1080
                // scores 1152000, so 1280x960 is kept.
                score = Math.abs((long) size.getWidth() * size.getHeight() - (long) target.getWidth() * target.getHeight());
                // Sizes of the other orientation come after every size of the same one.
                if ((size.getWidth() >= size.getHeight()) != (target.getWidth() >= target.getHeight())) {
                    // The penalty keeps a size of the other orientation behind every size of the
                    // same one, as long as the area differences stay below it. A square counts as
                    // landscape here, because the test is >=.
                    score += Long.MAX_VALUE / 2;
                }
            }
            // The strict comparison keeps the first of equal scores, in the order the map lists
            // them.
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }
}
