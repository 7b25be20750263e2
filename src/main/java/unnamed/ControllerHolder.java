/*
 * Collects capture request options for a camera2 camera and, after each change, posts a restart of
 * the repeating request to the camera's handler, so the next repeating request carries them. The
 * options map is guarded by its own monitor, because setters may run on any thread. Still captures
 * are refused here, and result callbacks are routed to the camera handler.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;

import java.util.ArrayList;

/** Control of a camera2 camera: the request options every repeating request carries. */
public final class ControllerHolder implements Surface2 {
    public final Camera2Camera camera;
    public final MutableAttributeSet options = MutableAttributeSet.create();
    public final AcquireOperation optionsUpdater;
    public ImageSink listener;
    public int flashMode;
    /**
     * The camera's shared callback registry, taken from its info when this holder is built.
     */
    public final CaptureCallbackSet registry;

    public ControllerHolder(Camera2Camera camera) {
        this.camera = camera;
        this.optionsUpdater = new AcquireOperation(this);
        this.registry = camera.info.registry;
    }

    @Override
    public final AttributeSet2 getPresenter() {
        // Returns a copy made under the lock, so later changes do not show through it.
        synchronized (this.options) {
            return new AttributeBundle(this.options);
        }
    }

    /** Adds the options over those set before and sends them with the next repeating request. */
    @Override
    public final void setPresenter(AttributeSet2 config) {
        synchronized (this.options) {
            for (Object item : config.optionKeys()) {
                CaptureOption option = (CaptureOption) item;
                // Each key is added at OPTIONAL priority, so a later call with the same key can
                // replace the value.
                this.options.insert(option, EntryPriority.OPTIONAL, config.getValue(option));
            }
        }
        // Posted after the lock is released, so the restart on the handler thread never waits on
        // this caller.
        this.camera.handler.post(this.camera::startRepeating);
    }

    @Override
    public final void release() {
        synchronized (this.options) {
            // Drops every option, then restarts the repeating request without them.
            this.options.options.clear();
        }
        this.camera.handler.post(this.camera::startRepeating);
    }

    @Override
    public final Rect getBounds() {
        Rect active = this.camera.info.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Returns an empty Rect when the camera does not report an active array size.
        return active != null ? active : new Rect();
    }

    @Override
    public final void setVisibility(int mode) {
        // Only stores the mode; nothing here sends it to the camera.
        this.flashMode = mode;
    }

    /** Stills are taken through the capture use case, which owns the JPEG output. */
    @Override
    public final CaptureSequence buildLayer(ArrayList usages, int type, int mods) {
        return new Defaults(1, new ImageCaptureFailure(0, "Still capture requests go through the bound capture use case.", null));
    }

    /** Result callbacks run on the camera's handler thread. */
    public final void registerCallback(CameraCallback callback) {
        this.registry.add(this.camera.handler::post, callback);
    }

    @Override
    public final void setListener(ImageSink sink) {
        this.listener = sink;
    }
}
