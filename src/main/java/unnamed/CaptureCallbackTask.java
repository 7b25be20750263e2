/*
 * Posted to report that a picked photo can't be read. It does nothing once the view is closed or
 * has started another session. Otherwise it clears the saving and capturing flags, refreshes the
 * view and shows the error text. kind is stored but not read.
 */
package unnamed;

/**
 * Reports on the main thread that a picked photo could not be read, if the street view is still
 * open in the same session.
 */
public final class CaptureCallbackTask implements Runnable {
    public final int kind;
    public final StreetCaptureView view;
    public final int sessionId;

    public CaptureCallbackTask(StreetCaptureView view, int sessionId, int kind) {
        this.kind = kind;
        this.view = view;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        StreetCaptureView view = this.view;
        // A different sessionId means the view has moved on since this task was made, so the stale
        // report is dropped.
        if (view.closed || sessionId != view.sessionId) {
            return;
        }
        view.saving = false;
        view.capturing = false;
        view.refresh();
        view.showStatus("照片无法读取，请重新选择");
    }
}
