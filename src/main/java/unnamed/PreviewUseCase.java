/*
 * prepare asks the surface provider for a surface once, and the requested flag blocks further
 * requests until release clears it. When the provider answers, the callback stores the surface and
 * reconfigures the camera. release drops the surface and tells the provider to let go of its own.
 * Every provider call goes through surfaceExecutor, which by default is the main thread.
 * applyConfig and setSurfaceProvider both lead to a new request on the next prepare.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.util.concurrent.Executor;

/** Shows the camera stream on a preview view. */
public final class PreviewUseCase extends CameraUseCase {
    /**
     * Posts each task to a Handler on the main Looper, so provider calls run on the UI thread.
     */
    public static final Executor DEFAULT_SURFACE_EXECUTOR = new Handler(Looper.getMainLooper())::post;

    public Executor surfaceExecutor;
    public CameraPreviewView surfaceProvider;
    public boolean requested;

    public PreviewUseCase(PreviewOptions config) {
        super(config);
        this.surfaceExecutor = DEFAULT_SURFACE_EXECUTOR;
    }

    public final void setSurfaceProvider(CameraPreviewView provider) {
        this.surfaceProvider = provider;
        notifyReset();
    }

    /** A new stream spec for the same preview: the output is asked for again. */
    public final void applyConfig(PreviewOptions config, CaptureParam param) {
        // release comes after the new param is stored, so the next prepare requests a surface
        // again under that param.
        this.captureParam = param;
        release();
    }

    @Override
    public final void prepare(Camera2Camera camera) {
        CameraPreviewView provider = this.surfaceProvider;
        // Returns without asking when there is no provider, or when a request is already out and
        // release has not run since.
        if (provider == null || this.requested) {
            return;
        }
        this.requested = true;
        // Falls back to 1920x1080 when the config has no target resolution.
        Size resolution = camera.info.chooseSize(0, (Size) this.currentConfig.getOrDefault(CaptureRequestOptions.TARGET_RESOLUTION, new Size(1920, 1080)));
        int rotation = camera.info.getPosition(targetRotationDegrees());
        // The lambda uses the provider and camera read here. A provider swapped in later does not
        // redirect a reply that is already pending.
        this.surfaceExecutor.execute(() -> provider.requestSurface(resolution, rotation, ready -> {
            this.surface = ready;
            camera.reconfigure();
        }));
    }

    @Override
    public final boolean isRepeating() {
        return true;
    }

    @Override
    public final void release() {
        // Clearing requested before the release is posted lets the next prepare ask again.
        this.requested = false;
        this.surface = null;
        CameraPreviewView provider = this.surfaceProvider;
        if (provider != null) {
            this.surfaceExecutor.execute(provider::releaseSurface);
        }
    }
}
