/*
 * Two camcorder lookups, each keyed by camera id and quality.
 */
package unnamed;

import android.media.CamcorderProfile;

/**
 * Looks up the camcorder profiles a camera offers.
 */
public interface CamcorderProfileAccess {
    CamcorderProfile getCamcorderProfile(int cameraId, int quality);

    boolean hasCamcorderProfile(int cameraId, int quality);
}
