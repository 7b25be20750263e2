/*
 * Immutable description of one capture request, built by the session and then read field by field.
 * The static keys name entries expected in an option bundle. Only the callback list is wrapped;
 * the surfaces list, option bundle and tag map are kept as the passed objects, so later changes
 * made by the caller show through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One capture request as the session builds it: outputs, options, template and callbacks. */
public final class CaptureSettings {
    /**
     * DEFAULT_OPTION and ROTATION are one object, so either key finds the same rotation entry;
     * both rotation and JPEG quality keys are Integer-typed.
     */
    public static final CaptureOption DEFAULT_OPTION = new CaptureOption("camerax.core.captureConfig.rotation", Integer.class, null);
    public static final CaptureOption ROTATION = DEFAULT_OPTION;
    public static final CaptureOption JPEG_QUALITY = new CaptureOption("camerax.core.captureConfig.jpegQuality", Integer.class, null);

    public final ArrayList surfaces;
    public final AttributeBundle implementationOptions;
    public final int templateType;
    public final boolean videoStabilization;
    public final List cameraCaptureCallbacks;
    public final boolean useRepeatingSurface;
    public final TagMap tagBundle;
    public final Object cameraCaptureResult;

    public CaptureSettings(ArrayList surfaces, AttributeBundle implementationOptions, int templateType, boolean videoStabilization,
            List cameraCaptureCallbacks, boolean useRepeatingSurface, TagMap tagBundle, Object cameraCaptureResult) {
        this.surfaces = surfaces;
        this.implementationOptions = implementationOptions;
        this.templateType = templateType;
        this.videoStabilization = videoStabilization;
        // Wrapped, not copied: this field cannot be used to change the list, but changes to the
        // caller's list still show, and a null list throws NullPointerException here.
        this.cameraCaptureCallbacks = java.util.Collections.unmodifiableList(cameraCaptureCallbacks);
        this.useRepeatingSurface = useRepeatingSurface;
        this.tagBundle = tagBundle;
        this.cameraCaptureResult = cameraCaptureResult;
    }
}
