/*
 * A Runnable that acts on the StreetCaptureView stored in owner.target, with kind choosing the
 * work. Kind 0 resets capture state only when the view is not closed, is active, is in street mode
 * and has mode 2. The reset bumps sessionId, clears each worker's session and engine, both
 * previews and the bitmap store, clears three flags and refreshes. If a capture was pending,
 * refreshTask is posted again on the main handler. Any other kind only resets the right preview,
 * without checking any state.
 */
package unnamed;

public final class ViewUpdater implements Runnable {
    public final int kind;   // 0: restarts the capture session, others: previewRight.reset
    public final ShortcutStore owner;

    public ViewUpdater(ShortcutStore owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                StreetCaptureView streetCaptureView = (StreetCaptureView) this.owner.target;
                if (!streetCaptureView.closed && streetCaptureView.active && streetCaptureView.streetMode && streetCaptureView.mode == 2) {
                    // Read before the flags are cleared below, because this earlier value decides
                    // whether refreshTask is posted again.
                    boolean capturePending = streetCaptureView.capturePending;
                    // sessionId changes on every reset that passes the checks above.
                    streetCaptureView.sessionId++;
                    for (InterpreterHost interpreterWorker : ((StreetCaptureView) this.owner.target).workers) {
                        interpreterWorker.session = null;
                        interpreterWorker.engine.reset();
                    }
                    ((StreetCaptureView) this.owner.target).previewLeft.reset();
                    ((StreetCaptureView) this.owner.target).previewRight.reset();
                    ((StreetCaptureView) this.owner.target).bitmapStore.clear();
                    StreetCaptureView streetCaptureView2 = (StreetCaptureView) this.owner.target;
                    streetCaptureView2.translating = false;
                    streetCaptureView2.capturePending = false;
                    streetCaptureView2.capturing = false;
                    // refresh runs only after all three flags are false, so it sees the reset
                    // state.
                    streetCaptureView2.refresh();
                    if (capturePending) {
                        StreetCaptureView streetCaptureView3 = (StreetCaptureView) this.owner.target;
                        // Removing before posting leaves exactly one refreshTask queued by this
                        // handler, even if one was already waiting.
                        streetCaptureView3.mainHandler.removeCallbacks(streetCaptureView3.refreshTask);
                        StreetCaptureView streetCaptureView4 = (StreetCaptureView) this.owner.target;
                        streetCaptureView4.mainHandler.post(streetCaptureView4.refreshTask);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                ((StreetCaptureView) this.owner.target).previewRight.reset();
                return;
            }
        }
    }
}
