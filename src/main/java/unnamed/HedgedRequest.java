/*
 * Runs one attempt of a text translation request under a concurrency gate shared through the
 * loader's client metrics. An attempt first tries to take a permit parked in pendingPermit when
 * its text is no longer the latest; otherwise it polls the gate's semaphore until the deadline. It
 * then reserves the permit, numbers the attempt and calls requestTextTranslation, closing the
 * permit on every exit once one is held. The counters, references and history are shared by all
 * attempts built on the same objects, so hedged and retried calls see each other's in-flight count
 * and attempt numbers.
 */
package unnamed;

import android.os.SystemClock;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class HedgedRequest implements KeyedRequest {
    public final ListLoader loader;
    public final String text;
    public final AtomicReference latestText;
    public final AtomicReference pendingPermit;
    public final AtomicReference claimedText;
    public final long deadline;
    public final TimedCondition condition;
    public final PendingRegistry registry;
    public final AtomicInteger attemptCounter;
    public final AtomicInteger inFlight;
    public final ServiceHolder holder;
    public final List history;
    public final AtomicLong dispatchCounter;

    public HedgedRequest(ListLoader loader, String text, AtomicReference latestText, AtomicReference pendingPermit,
            AtomicReference claimedText, long deadline, TimedCondition condition, PendingRegistry registry,
            AtomicInteger attemptCounter, AtomicInteger inFlight, ServiceHolder holder, List history,
            AtomicLong dispatchCounter) {
        this.loader = loader;
        this.text = text;
        this.latestText = latestText;
        this.pendingPermit = pendingPermit;
        this.claimedText = claimedText;
        this.deadline = deadline;
        this.condition = condition;
        this.registry = registry;
        this.attemptCounter = attemptCounter;
        this.inFlight = inFlight;
        this.holder = holder;
        this.history = history;
        this.dispatchCounter = dispatchCounter;
    }

    @Override
    public final Object execute(int attempt, String input) {
        try {
            ListLoader loader = this.loader;
            String text = this.text;
            AtomicReference latestText = this.latestText;
            AtomicReference pendingPermit = this.pendingPermit;
            AtomicReference claimedText = this.claimedText;
            long deadline = this.deadline;
            TimedCondition condition = this.condition;
            PendingRegistry registry = this.registry;
            AtomicInteger attemptCounter = this.attemptCounter;
            AtomicInteger inFlight = this.inFlight;
            ServiceHolder holder = this.holder;
            List history = this.history;
            AtomicLong dispatchCounter = this.dispatchCounter;
            SemaphorePermit permit;
            // The parked permit is taken only when this request's text differs from latestText.
            // Because getAndSet(null) is atomic, a parked permit is handed to a single caller,
            // which then records its text in claimedText.
            if (!text.equals(latestText.get())) {
                permit = (SemaphorePermit) pendingPermit.getAndSet(null);
            } else {
                permit = null;
            }
            if (permit != null) {
                claimedText.set(text);
            }
            if (permit == null) {
                // No permit handed over: wait for one from the shared gate until the deadline.
                MetricsBuilder gate = loader.client.metrics;
                Semaphore semaphore = (Semaphore) gate.semaphore;
                AtomicInteger waiters = (AtomicInteger) gate.waiters;
                // waiters counts threads waiting in this loop and is decremented in the finally
                // block whether the loop ends with a permit or an exception.
                waiters.incrementAndGet();
                try {
                    while (true) {
                        // Cancellation is checked before every wait, so an interrupt, a false
                        // condition or a cancelled text stops the wait with
                        // OperationCancelledException.
                        if (Thread.currentThread().isInterrupted() || !condition.getAsBoolean()
                                || registry.isCancelled(text)) {
                            throw new OperationCancelledException("\u5df2\u505c\u6b62\u8bc6\u522b");
                        }
                        // Remaining time is measured on the elapsed-realtime clock. For example, a
                        // deadline 120 ms away gives waits of about 50, 50 and 20 ms, after which
                        // the loop throws InterruptedIOException.
                        long remaining = deadline - SystemClock.elapsedRealtime();
                        if (remaining <= 0L) {
                            throw new InterruptedIOException(
                                    "\u7ffb\u8bd1\u7b49\u5f85\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                        boolean acquired;
                        try {
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            // A zero-wait tryAcquire is tried first. onContention is reported only
                            // when that fails, before a bounded wait of at most 50 ms.
                            if (semaphore.tryAcquire(0L, unit)) {
                                acquired = true;
                            } else {
                                gate.onContention();
                                acquired = semaphore.tryAcquire(Math.min(50L, remaining), unit);
                            }
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored before the interruption is turned
                            // into a cancellation.
                            Thread.currentThread().interrupt();
                            throw new OperationCancelledException("\u5df2\u505c\u6b62\u8bc6\u522b");
                        }
                        if (acquired) {
                            permit = new SemaphorePermit(gate, null);
                            // Cancellation is checked again after acquiring. A failure here closes
                            // the new permit before rethrowing, so it is not held.
                            try {
                                if (Thread.currentThread().isInterrupted() || !condition.getAsBoolean()
                                        || registry.isCancelled(text)) {
                                    throw new OperationCancelledException("\u5df2\u505c\u6b62\u8bc6\u522b");
                                }
                            } catch (Exception e) {
                                permit.close();
                                throw e;
                            }
                            break;
                        }
                    }
                } finally {
                    waiters.decrementAndGet();
                }
            }
            ArrayList result;
            try {
                GeminiVisionClient.checkNotCancelled(condition);
                if (registry.isCancelled(text)) {
                    throw new OperationCancelledException("\u5907\u7528\u8bf7\u6c42\u5df2\u505c\u6b62");
                }
                loader.client.checkQuota(deadline, text);
                boolean hedged;
                // Under the permit's monitor, a closed or already active permit aborts this
                // attempt. Otherwise reserved is set, binding the permit to this attempt.
                synchronized (permit) {
                    if (permit.closed.get() || permit.active) {
                        throw new OperationCancelledException(
                                "\u5907\u7528\u8bf7\u6c42\u5df2\u88ab\u65b0\u6587\u5b57\u66ff\u4ee3");
                    }
                    permit.reserved = true;
                    hedged = false;
                }
                // The shared counter numbers the attempt, and a nonzero inFlight value before the
                // increment marks it as hedged. For example, a second attempt that starts while
                // the first is still running is logged as hedge; one that starts after the first
                // finished is logged as retry.
                int attemptCount = RetryCounter.nextAttempt(attemptCounter, false);
                if (inFlight.getAndIncrement() > 0) {
                    hedged = true;
                }
                if (attemptCount > 1) {
                    DiagnosticSession.logStage("model", hedged ? "hedge" : "retry", 0L, attemptCount, "none", 0);
                }
                // The progress handle receives 1 for the first attempt and 2 for any later one.
                ProgressState listener = holder.newHandle(attemptCount == 1 ? 1 : 2, attemptCount, text);
                try {
                    result = loader.client.requestTextTranslation(history, condition, text, deadline, input,
                            attempt + 1, attemptCount, registry, listener,
                            new DispatchTask(attemptCount, dispatchCounter));
                } finally {
                    // inFlight is decremented in finally, so a failed call does not make later
                    // attempts look hedged.
                    inFlight.decrementAndGet();
                }
            } catch (Throwable error) {
                // An error from closing is attached as suppressed, so the original failure is the
                // one rethrown.
                try {
                    permit.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            permit.close();
            return result;
        } catch (Throwable thrown) {
            // Every throwable, including InterruptedIOException, leaves execute as itself rather
            // than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions that the interface method does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
