/*
 * onChange works in two locked phases. Under the scheduler's lock it drops stale calls, feeds a
 * usable-and-validated flag into the scheduler's state, and builds a snapshot numbered by the
 * pre-incremented pending counter. Then, under the controller's lock only, it reads sessionSeq and
 * posts a WriteTask carrying that sequence to the listener's Handler.
 */
package unnamed;

import android.os.Handler;

/**
 * The controller's registration with the network monitor. Each change becomes a NetworkSnapshot
 * handled by the controller on its handler; a registration that was replaced is ignored.
 */
public final class NetworkCallback {
    public final InterpreterSession scheduler;
    public final long registration;

    public NetworkCallback(InterpreterSession scheduler, long registration) {
        this.scheduler = scheduler;
        this.registration = registration;
    }

    public void onChange(long networkGeneration, NetworkReason state) {
        InterpreterSession scheduler = this.scheduler;
        NetworkSnapshot snapshot;
        synchronized (scheduler.lock) {
            // Calls after stop, or from an older registration, return before pending changes. Only
            // live registrations advance the snapshot numbering.
            if (!scheduler.started || scheduler.sequence != registration) {
                return;
            }
            boolean usable = state.usable;
            // Validated only counts when the network is also usable, so a validated network
            // without internet passes false.
            ToggleUpdate update = scheduler.state.update(networkGeneration, usable && state.validated);
            snapshot = new NetworkSnapshot(scheduler.pending += 1L, usable, !usable, update.triggered,
                    update.flag, state);
        }
        DispatchAdapter callback = scheduler.listener;
        // The listener's target must be a GeminiSessionController and its argument a Handler, or
        // these casts throw ClassCastException.
        GeminiSessionController controller = (GeminiSessionController) callback.target;
        long seq;
        synchronized (controller.lock) {
            seq = controller.sessionSeq;
        }
        ((Handler) callback.argument).post(new WriteTask(0, seq, controller, snapshot));
    }
}
