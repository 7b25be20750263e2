package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Reopens a camera after an error: the reopen waits a moment, then runs on the camera's
 * executor, unless it was cancelled first.
 */
public final class TaskHost {
    public static final long REOPEN_DELAY_MS = 700L;
    public final CameraController controller;
    public final Handler scheduler = new Handler(Looper.getMainLooper());
    public DeferredTask pending;

    public TaskHost(CameraController controller) {
        this.controller = controller;
    }

    /** In active resuming mode a camera that another client took is opened by force. */
    public final boolean isAwaitingOpen() {
        return this.controller.activeResuming && (this.controller.errorCode == 1 || this.controller.errorCode == 2);
    }

    /** Schedules the reopen; the camera waits in REOPENING meanwhile. */
    public final void handle() {
        this.controller.log("Attempting camera re-open in " + REOPEN_DELAY_MS + "ms", null);
        this.controller.cameraState = 7;
        this.pending = new DeferredTask(this, this.controller.executor);
        this.scheduler.postDelayed(this.pending, REOPEN_DELAY_MS);
    }

    public final void cancel() {
        if (this.pending != null) {
            this.pending.cancelled = true;
            this.scheduler.removeCallbacks(this.pending);
            this.pending = null;
        }
    }
}
