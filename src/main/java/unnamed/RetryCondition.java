/*
 * Answers a yes/no check for one LiveSession and one DelayedJobState, picking the check by phase:
 * 0 asks whether the pending target may be retried and clears it, any other phase asks whether the
 * entry may start and claims it. Both branches lock the manager before its lock field, an order
 * other code taking both should keep. Each true result comes with a state change, so a success is
 * consumed by the call that sees it.
 */
package unnamed;

import android.os.SystemClock;

import java.util.function.BooleanSupplier;

public final class RetryCondition implements BooleanSupplier {
    public final int phase;
    public final LiveSession manager;
    public final DelayedJobState entry;

    public RetryCondition(LiveSession manager, DelayedJobState entry, int phase) {
        this.phase = phase;
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public boolean getAsBoolean() {
        switch (phase) {
            case 0:
                synchronized (manager) {
                    // Succeeds only when the entry's target is both current and pending, the
                    // session is started, not paused, stopped or blocked, and the policy allows a
                    // retry at the current generation; clearing pendingTarget stops a repeat call
                    // succeeding for a non-null target.
                    if (manager.currentTarget == entry.target && manager.started && !manager.paused && !manager.stopped && !manager.blocker.isBlocked()) {
                        synchronized (manager.lock) {
                            if (manager.pendingTarget == entry.target && manager.policy.allowsRetry(entry.target, manager.conditions, manager.generation.get())) {
                                manager.pendingTarget = null;
                                return true;
                            }
                        }
                    }
                    return false;
                }

            default:
                synchronized (manager) {
                    // The entry must still be listed, scheduled, idle, not cancelled or finished,
                    // and before expiresAt on the elapsedRealtime clock, which keeps counting
                    // through deep sleep.
                    if (manager.entries.contains(entry) && entry.scheduled && !entry.inProgress && !entry.cancelled && !entry.finished &&
                            manager.started && manager.accepts(entry.target) && !manager.stopped && !manager.blocker.isBlocked() &&
                            manager.enabled && SystemClock.elapsedRealtime() < entry.expiresAt) {

                        synchronized (manager.lock) {
                            // Reduces to A && !B: the target is a candidate, delayMillis is
                            // negative and immediate is unset.
                            if (manager.policy.isCandidate(entry.target, manager.conditions) &&
                                    !(manager.policy.isCandidate(entry.target, manager.conditions) &&
                                            (manager.policy.delayMillis >= 0 || manager.policy.immediate))) {
                                // Claim the entry and bound its timeout.
                                manager.pendingTarget = entry.target;
                                entry.inProgress = true;
                                entry.attempts++;
                                // A queued future is cancelled without interrupting, since the
                                // entry is now claimed here.
                                if (entry.pendingFuture != null) {
                                    entry.pendingFuture.cancel(false);
                                    entry.pendingFuture = null;
                                }
                                // Timeout is 8 s from now capped by hardDeadline; e.g. now 1000
                                // with hardDeadline 5000 gives 5000, with 20000 gives 9000.
                                entry.timeoutAt = Math.min(SystemClock.elapsedRealtime() + 8000L, entry.hardDeadline);
                                entry.waiting = false;
                                entry.markTime = -1;
                                return true;
                            }
                        }
                    }
                    return false;
                }
        }
    }
}
