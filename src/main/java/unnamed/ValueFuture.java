/*
 * Already-completed future: isDone is always true and cancel never succeeds. Both get overloads
 * return value at once, ignoring the timeout and never blocking. kind and value are fixed at
 * construction.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A future that is done from the start and holds its value.
 */
public abstract class ValueFuture implements Future {
    public final int kind;
    public final Object value;

    public ValueFuture(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return false;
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
    public final Object get() {
        return value;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) {
        return value;
    }
}
