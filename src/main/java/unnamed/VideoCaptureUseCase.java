/*
 * Holds the use case's config and request scheduler, plus a camera reference that stays null until
 * one is attached. Camera-dependent calls either require it (getCameraId) or skip their work
 * without it (notifyReset). resetPipeline clears scheduler state on the main thread.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A use case that takes its frames through a request scheduler. It is not bound to a camera in
 * this app, so it only keeps the session it would need.
 */
public final class VideoCaptureUseCase {
    public final VideoCaptureConfig currentConfig;
    public final RequestScheduler requestScheduler;
    public Camera2Camera camera;
    public CaptureParam captureParam;
    public UseCaseSet sessionBuilder;
    /**
     * Starts as the shared immutable empty list until updateSessionConfigs replaces it.
     */
    public List sessionConfigs = Collections.EMPTY_LIST;

    public VideoCaptureUseCase(VideoCaptureConfig config, RequestScheduler scheduler) {
        this.currentConfig = config;
        this.requestScheduler = scheduler;
    }

    public final Camera2Camera getCamera() {
        return this.camera;
    }

    public final String getCameraId() {
        Preconditions2.checkNotNull(this.camera, "No camera attached to use case: " + this);
        return this.camera.info.cameraId;
    }

    /** Drops the current request and, unless keepScheduler, every request still waiting. */
    public final void resetPipeline(boolean keepScheduler) {
        // Both scheduler fields are changed here without a lock; the assertion pins these writes
        // to the main thread.
        MainThreadCheck.assertMainThread();
        if (!keepScheduler) {
            this.requestScheduler.pending.clear();
        }
        // Cleared in both modes; with keepScheduler true the queued requests survive.
        this.requestScheduler.currentRequest = null;
    }

    /**
     * Stores param and returns a fresh, empty UseCaseSet on each call.
     */
    public final UseCaseSet createSessionBuilder(String cameraId, VideoCaptureConfig config, CaptureParam param) {
        this.captureParam = param;
        return new UseCaseSet();
    }

    public final void updateSessionConfigs(List configs) {
        this.sessionConfigs = configs;
    }

    public final void notifyReset() {
        if (this.camera != null) {
            this.camera.reconfigure();
        }
    }
}
