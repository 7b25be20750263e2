/*
 * Immutable description of a use case's stream: resolution, dynamic range, expected frame-rate
 * range, camera2 implementation options and the zslDisabled flag.
 */
package unnamed;

import android.util.Range;
import android.util.Size;

/** How a use case's stream is set up: size, dynamic range, frame rate and camera2 options. */
public final class CaptureParam {
    public final Size resolution;
    public final CaptureRequest2 dynamicRange;
    public final Range expectedFrameRateRange;
    public final AttributeSet2 implementationOptions;
    public final Boolean zslDisabled;

    public CaptureParam(Size resolution, CaptureRequest2 dynamicRange, Range expectedFrameRateRange, AttributeSet2 implementationOptions, Boolean zslDisabled) {
        this.resolution = resolution;
        this.dynamicRange = dynamicRange;
        this.expectedFrameRateRange = expectedFrameRateRange;
        this.implementationOptions = implementationOptions;
        this.zslDisabled = zslDisabled;
    }

    @Override
    public final String toString() {
        // Prints under the name StreamSpec, so logs show that name rather than the class name.
        return "StreamSpec{resolution=" + this.resolution + ", dynamicRange=" + this.dynamicRange + ", expectedFrameRateRange=" + this.expectedFrameRateRange
                + ", implementationOptions=" + this.implementationOptions + ", zslDisabled=" + this.zslDisabled + "}";
    }
}
