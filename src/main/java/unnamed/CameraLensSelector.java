/*
 * Finds a camera id by lens facing: the first id from CameraManager whose LENS_FACING equals the
 * wanted value is returned.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/** Picks the first camera whose lens faces the given way. */
public final class CameraLensSelector {
    /**
     * Selects the first back-facing camera.
     */
    public static final CameraLensSelector DEFAULT_CAMERA = new CameraLensSelector(CameraCharacteristics.LENS_FACING_BACK);

    public final int lensFacing;

    public CameraLensSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public final String select(CameraManager manager) {
        try {
            // The match depends on the order of getCameraIdList; with two cameras facing the same
            // way, the earlier one is always chosen.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // A camera that reports no facing never matches.
                if (facing != null && facing == this.lensFacing) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            // An access failure is rethrown unchecked, so callers see the same exception type as
            // when no camera matches.
            throw new IllegalArgumentException("Unable to enumerate cameras", e);
        }
        throw new IllegalArgumentException("No available camera can be found");
    }
}
