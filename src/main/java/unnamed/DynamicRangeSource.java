/*
 * DynamicRangeProfilesWrapper implements this by reading a camera's DynamicRangeProfiles and
 * converting its profile constants.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

/** The dynamic ranges a camera can stream. */
public interface DynamicRangeSource {
    Set getSupportedRanges(CaptureRequest2 range);

    DynamicRangeProfiles getDynamicRangeProfiles();

    Set getAllRanges();
}
