/*
 * Base class for one camera output. It keeps the use case's option bundle, the camera it is bound
 * to, an optional viewport, the output surface and the session configs last given to it.
 * Subclasses supply a surface through prepare and hand it back in release. createSessionBuilder
 * and notifyReset read that surface and camera, so the session follows whatever output is current.
 * targetRotationDegrees and viewportCrop turn the rotation and viewport options into numbers and
 * rectangles that describe a buffer.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;
import android.view.Surface;

import java.util.Collections;
import java.util.List;

/** One output of a bound camera: its options, and the surface the session writes to. */
public abstract class CameraUseCase {
    public final AttributeBundle currentConfig;
    /**
     * volatile because other threads bind and unbind the camera; readers copy it to a local once,
     * so a check and the later use see the same camera.
     */
    public volatile Camera2Camera camera;
    public ViewportBuilder viewport;
    /**
     * volatile for the same reason: prepare may set it on another thread, and readers copy it
     * once.
     */
    public volatile Surface surface;
    public CaptureParam captureParam;
    public UseCaseSet sessionBuilder;
    /**
     * Starts empty and is replaced as a whole list by updateSessionConfigs, never edited in place.
     */
    public List sessionConfigs = Collections.EMPTY_LIST;

    public CameraUseCase(AttributeBundle config) {
        this.currentConfig = config;
    }

    public final Camera2Camera getCamera() {
        return this.camera;
    }

    public final String getCameraId() {
        Camera2Camera bound = this.camera;
        Preconditions2.checkNotNull(bound, "No camera attached to use case: " + this);
        return bound.info.cameraId;
    }

    /** Target rotation as degrees of the display, from the Surface.ROTATION_* option. */
    public final int targetRotationDegrees() {
        switch (CaptureRequestOptions.targetRotation(this.currentConfig)) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                // ROTATION_0, the default when the option is absent, and any unrecognised value
                // both give 0.
                return 0;
        }
    }

    /**
     * The centred part of a buffer that shows what the viewport shows: its aspect ratio, turned
     * into buffer orientation by rotationDegrees. Without a viewport it is the whole buffer.
     */
    public final Rect viewportCrop(Size size, int rotationDegrees) {
        Rect full = new Rect(0, 0, size.getWidth(), size.getHeight());
        ViewportBuilder port = this.viewport;
        // A missing ratio, or one with a zero or negative part, leaves the whole buffer rather
        // than dividing by zero or producing a negative crop.
        if (port == null || port.aspectRatio == null || port.aspectRatio.getNumerator() <= 0 || port.aspectRatio.getDenominator() <= 0) {
            return full;
        }
        float ratio = port.aspectRatio.floatValue();
        // At 90 or 270 degrees the viewport is sideways relative to the buffer, so the ratio is
        // inverted; 4:3 (1.333) becomes 0.75.
        if (rotationDegrees % 180 != 0) {
            ratio = 1f / ratio;
        }
        int width = size.getWidth();
        int height = size.getHeight();
        // A buffer wider than the target loses columns on both sides. For 1920x1080 with 4:3 at 0
        // degrees, 1.778 is above 1.333, so cropWidth is 1440 and left is 240, which gives
        // Rect(240, 0, 1680, 1080).
        if ((float) width / height > ratio) {
            int cropWidth = Math.round(height * ratio);
            int left = (width - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, height);
        }
        // A taller buffer loses rows instead. For 1080x1920 with 4:3, 0.5625 is below 1.333, so
        // cropHeight is 810 and top is 555, which gives Rect(0, 555, 1080, 1365).
        int cropHeight = Math.round(width / ratio);
        int top = (height - cropHeight) / 2;
        return new Rect(0, top, width, top + cropHeight);
    }

    public final void updateSessionConfigs(List configs) {
        this.sessionConfigs = configs;
    }

    /** The session this use case needs: its output, once it has one. */
    public final UseCaseSet createSessionBuilder() {
        UseCaseSet builder = new UseCaseSet();
        Surface output = this.surface;
        if (output != null) {
            // Before prepare has supplied a surface, the builder is returned empty, and the camera
            // gets no output from this use case.
            builder.add(new Event(Collections.singletonList(new ActionTarget(output)), null));
        }
        return builder;
    }

    /** Asks the bound camera to rebuild its session around this use case's current output. */
    public final void notifyReset() {
        Camera2Camera bound = this.camera;
        // An unbound use case has nothing to reset, so the call does nothing.
        if (bound != null) {
            bound.reconfigure();
        }
    }

    /** Makes surface ready for camera, now or later; a later one calls camera.reconfigure(). */
    public abstract void prepare(Camera2Camera camera);

    /** True for outputs of the repeating request, false for those written only on request. */
    public abstract boolean isRepeating();

    /** Gives the output back when the use case leaves its camera. */
    public abstract void release();
}
