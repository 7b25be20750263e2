/*
 * Handles a tap on a read-aloud button beside one of an overlay's text fields. Blank text only
 * refreshes button visibility, and a tap on the already active button resets focus. Otherwise the
 * button is marked active and a request goes to the overlay's SpeechController. That request
 * either hands a new callback to a job already preparing the same text, or replaces the current
 * job, cancelling its callback and diagnostics session, before it is queued on the controller's
 * TaskRunner. A closed controller instead cancels playback and runs the UiTask callback at once.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;

import java.util.UUID;

public final class ReadAloudClickListener implements View.OnClickListener {
    public final EditableOverlayView owner;
    public final int index;
    public final ImageButton button;
    public final String label;

    public ReadAloudClickListener(final EditableOverlayView owner, final int index, final ImageButton button, final String label) {
        this.owner = owner;
        this.index = index;
        this.button = button;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        final EditableOverlayView owner = this.owner;
        final int n = this.index;
        final ImageButton imageButton = this.button;
        final String label = this.label;
        final String value = ((KeyAwareEditText) owner.editTexts.get(n)).getText().toString();
        if (!EditableOverlayView.hasNonWhitespace(value)) {
            owner.updateButtonVisibility();
            return;
        }
        if (owner.activeButton == imageButton) {
            owner.resetFocus();
            return;
        }
        // A fresh token marks this tap; owner.pendingTarget and the UiTask both hold it, so a
        // later tap replaces it.
        final Object pendingTarget = new Object();
        owner.activeButton = imageButton;
        owner.pendingTarget = pendingTarget;
        imageButton.setAlpha(0.8f);
        imageButton.setSelected(true);
        imageButton.setContentDescription("" + label);
        final SpeechController controller = owner.speechController;
        final Object pendingTarget2 = pendingTarget;
        final UiTask callback = new UiTask(owner, imageButton, pendingTarget2, label, 0);
        if (!controller.closed) {
            int codePointAt;
            // The loop only looks for the first non-whitespace code point, stepping by
            // Character.charCount over surrogate pairs; every path inside returns or throws, so
            // falling out of the loop means none was found.
            for (int i = 0, length = value.length(); i < length; i += Character.charCount(codePointAt)) {
                codePointAt = value.codePointAt(i);
                if (!Character.isWhitespace(codePointAt)) {
                    boolean reuse;
                    PendingRequest previous;
                    CameraSession replaced;
                    DiagnosticSession previousDiagnostics;
                    PendingRequest request;
                    synchronized (controller) {
                        // A running job is reused only while it is still available and its path
                        // equals the key built from this text.
                        final String key = SpeechCache.keyOf(value);
                        final CameraSession session = new CameraSession(callback, pendingTarget2);
                        reuse = false;
                        if (controller.current != null) {
                            final PendingRequest active = controller.current;
                            synchronized (active) {
                                reuse = active.isAvailable() && active.path.equals(key);
                            }
                        }
                        previous = controller.current;
                        if (reuse) {
                            // Same text is already being prepared: hand the running job the new callback
                            synchronized (previous) {
                                if (!previous.isAvailable()) {
                                    throw new IllegalStateException("Speech job is sealed");
                                }
                                replaced = previous.callback;
                                previous.callback = session;
                            }
                            request = previous;
                            previous = null;
                            previousDiagnostics = null;
                        } else {
                            // On replace, the old job's session from take() is kept for
                            // cancelling, and a new request stamped with elapsed realtime becomes
                            // current, together with a new diagnostics session that logs a start
                            // event.
                            replaced = previous == null ? null : previous.take();
                            previousDiagnostics = controller.callback;
                            request = new PendingRequest(value, key, SystemClock.elapsedRealtime(), session);
                            controller.current = request;
                            controller.callback = DiagnosticSessionFactory.create(controller.appContext, "book", UUID.randomUUID().toString());
                            controller.callback.logStageEvent("read_aloud", "start", 0L, 0L, 0L, 0L, "none", 0);
                        }
                    }
                    // Releasing, finishing and cancelling happen outside the controller lock;
                    // previous stays non-null only on the replace path.
                    if (previous != null) {
                        controller.releaseSession(previous);
                        if (previousDiagnostics != null) {
                            previousDiagnostics.finish("cancelled");
                        }
                    }
                    if (replaced != null) {
                        replaced.cancel();
                    }
                    // The reuse path, and a request that isCurrent no longer accepts, stop here
                    // with no status message and no dispatch.
                    if (reuse || !controller.isCurrent(request)) {
                        return;
                    }
                    // Posts a status message to the listener before queuing.
                    controller.statusListener.accept("\u6b63\u5728\u51c6\u5907\u6717\u8bfb\u2026");
                    final TaskRunner requestQueue = controller.requestQueue;
                    synchronized (requestQueue) {
                        if (requestQueue.closed) {
                            return;
                        }
                        final PendingRequest current = requestQueue.currentTask;
                        // The previous task must no longer be available before a new one is
                        // installed; otherwise this throws.
                        if (current != null && current.isAvailable()) {
                            throw new IllegalStateException("Pending owner was not sealed");
                        }
                        requestQueue.currentTask = request;
                        // Only the first request starts an executor task; later ones only replace
                        // currentTask while started stays true.
                        if (requestQueue.started) {
                            return;
                        }
                        requestQueue.started = true;
                    }
                    try {
                        requestQueue.executor.execute(new DispatchTask2(4, requestQueue));
                        return;
                    } catch (RuntimeException ex) {
                        synchronized (requestQueue) {
                            requestQueue.started = false;
                            requestQueue.currentTask = null;
                        }
                        throw ex;
                    }
                }
            }
        }
        // Reached when the controller is closed or no non-whitespace code point was found.
        controller.cancelPlayback();
        callback.run();
    }
}
