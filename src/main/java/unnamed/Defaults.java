/*
 * A future that is already complete when built. get() never blocks, cancel() always fails, and
 * listeners run as soon as they are added.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A future that is done from the start. Kind 0 holds a value, kind 1 a failure.
 */
public final class Defaults implements CaptureSequence {
    /**
     * EMPTY and SEQUENCE are the same object as NULL_FUTURE: a success holding null.
     */
    public static final Defaults NULL_FUTURE = new Defaults(0, null);
    public static final Defaults EMPTY = NULL_FUTURE;
    public static final Defaults SEQUENCE = NULL_FUTURE;

    public final int kind;
    public final Object value;

    public Defaults(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        // getClass() here only forces a NullPointerException for a null listener or executor
        // before anything is scheduled.
        listener.getClass();
        executor.getClass();
        try {
            // The future is already done, so the listener is handed to the executor at once. A
            // RuntimeException from the executor is logged and never reaches the caller.
            executor.execute(listener);
        } catch (RuntimeException e) {
            AppLog2.warn("ImmediateFuture", "Experienced RuntimeException while attempting to notify " + listener + " on Executor " + executor, e);
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public final Object get() throws ExecutionException {
        // For kind 1, value must be a Throwable; it is wrapped as the cause of the
        // ExecutionException.
        if (this.kind == 1) {
            throw new ExecutionException((Throwable) this.value);
        }
        return this.value;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws ExecutionException {
        // The timeout is ignored because get() never waits; only unit is checked for null.
        unit.getClass();
        return get();
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final String toString() {
        // Example: kind 0 holding 5 prints the default Object text followed by "[status=SUCCESS,
        // result=[5]]".
        return super.toString() + (this.kind == 1 ? "[status=FAILURE, cause=[" + this.value + "]]" : "[status=SUCCESS, result=[" + this.value + "]]");
    }
}
