/*
 * Option keys shared by image outputs, and checks on how they combine. The alias constants refer
 * to the very same option objects, so a lookup by either name hits the same entry.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

/** Options every image output shares, and the check that they agree. */
public interface CaptureRequestOptions extends AttributeSet2 {
    CaptureOption ASPECT_RATIO = new CaptureOption("camerax.core.imageOutput.targetAspectRatio", Integer.class, null);
    CaptureOption TARGET_ROTATION = new CaptureOption("camerax.core.imageOutput.targetRotation", Integer.class, null);
    CaptureOption APP_TARGET_ROTATION = new CaptureOption("camerax.core.imageOutput.appTargetRotation", Integer.class, null);
    CaptureOption TARGET_RESOLUTION = new CaptureOption("camerax.core.imageOutput.targetResolution", Size.class, null);
    CaptureOption RESOLUTION_STRATEGY = new CaptureOption("camerax.core.imageOutput.resolutionSelector", ConfigPair.class, null);
    CaptureOption OPTION_INT_VALUE = ASPECT_RATIO;
    CaptureOption TARGET_SIZE = TARGET_RESOLUTION;
    CaptureOption OPTION_CONFIG_PAIR = RESOLUTION_STRATEGY;
    CaptureOption PAIR_OPTION = RESOLUTION_STRATEGY;

    static void validate(AttributeSet2 config) {
        // The ratio counts as set once the key is present, even with a null value. The resolution
        // counts only when its value is non-null.
        boolean hasRatio = config.containsKey(ASPECT_RATIO);
        boolean hasResolution = config.getOrDefault(TARGET_RESOLUTION, null) != null;
        // Example: a config holding both a 4:3 ratio and a 640x480 resolution fails here.
        if (hasRatio && hasResolution) {
            throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
        }
        // A resolution selector may not be combined with either of the older options. A config
        // with only the selector, or only one of the others, passes.
        if (config.getOrDefault(RESOLUTION_STRATEGY, null) != null && (hasRatio || hasResolution)) {
            throw new IllegalArgumentException("Cannot use setTargetResolution or setTargetAspectRatio with setResolutionSelector on the same config.");
        }
    }

    static int targetRotation(AttributeSet2 config) {
        // An absent rotation reads as ROTATION_0.
        return (Integer) config.getOrDefault(TARGET_ROTATION, Surface.ROTATION_0);
    }

    /**
     * Lets any option set read its own rotation through the static helper.
     */
    default int getTargetRotation() {
        return targetRotation(this);
    }
}
