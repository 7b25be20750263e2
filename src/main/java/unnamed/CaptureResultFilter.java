/*
 * Predicate that picks the capture result being waited for.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;

// Says whether a capture result is the one being waited for.
public interface CaptureResultFilter {
    boolean accepts(TotalCaptureResult result);
}
