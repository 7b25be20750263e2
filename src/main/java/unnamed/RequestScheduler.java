/*
 * Keeps a FIFO queue of FocusState requests and a single current slot. offer enqueues and calls
 * processNext, which moves the head into the slot only when the slot is free and the scheduler is
 * not paused. onFinished frees the slot for its own request and tries again.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs still requests one at a time, in order, unless paused. */
public final class RequestScheduler {
    public final ArrayDeque<FocusState> pending = new ArrayDeque<>();
    public final Executor executor;
    public FocusState currentRequest;
    public boolean paused;

    public RequestScheduler(Executor executor) {
        this.executor = executor;
    }

    public final void offer(FocusState request) {
        // Each method asserts the main thread, because the ArrayDeque and the current slot have no
        // other guard.
        MainThreadCheck.assertMainThread();
        this.pending.add(request);
        processNext();
    }

    public final void processNext() {
        MainThreadCheck.assertMainThread();
        if (this.paused || this.currentRequest != null || this.pending.isEmpty()) {
            return;
        }
        this.currentRequest = this.pending.poll();
    }

    public final void onFinished(Object request) {
        MainThreadCheck.assertMainThread();
        // Matches by identity, so a finish for some other request leaves the slot held but still
        // calls processNext.
        if (this.currentRequest != null && this.currentRequest.request == request) {
            this.currentRequest = null;
        }
        processNext();
    }
}
