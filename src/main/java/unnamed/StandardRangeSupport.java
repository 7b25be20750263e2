/*
 * DynamicRangeSource that accepts only CaptureRequest2.STANDARD; STANDARD_INSTANCE wraps one
 * instance in a LiveSessionAdapter, and both range queries return the same one-element set.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;
import java.util.Set;

public final class StandardRangeSupport implements DynamicRangeSource {
    public static final LiveSessionAdapter STANDARD_INSTANCE = new LiveSessionAdapter(16, new StandardRangeSupport());

    public static final Set standardRanges = Collections.singleton(CaptureRequest2.STANDARD);

    @Override
    public final Set getSupportedRanges(CaptureRequest2 captureRequest2) {
        StringBuilder sb = new StringBuilder("DynamicRange is not supported: ");
        sb.append(captureRequest2);
        // Any other range reaches checkArgument as false, with a message naming it.
        Preconditions2.checkArgument(sb.toString(), CaptureRequest2.STANDARD.equals(captureRequest2));
        return standardRanges;
    }

    @Override
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        // No profiles are offered; callers get null.
        return null;
    }

    @Override
    public final Set getAllRanges() {
        return standardRanges;
    }
}
