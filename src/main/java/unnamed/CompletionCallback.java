/*
 * The completer side of a CompleterFuture. set, setException and setCancelled forward to the
 * future; the first one that succeeds releases the tag, future and cancellation references, so
 * every later call returns false. As a ResultCallback5 it turns an upstream outcome into the same
 * calls, treating a CancellationException as cancellation. When the future is cancelled from
 * outside, CompleterFuture calls fireCancellationListeners.
 */
package unnamed;

import java.util.concurrent.CancellationException;

// Completes the CompleterFuture it was made for; it lets go of it once that is done.
public final class CompletionCallback implements ResultCallback5 {
    public Object tag;
    public CompleterFuture future;
    public ResultFutureBase cancellationFuture;

    public boolean set(Object value) {
        // The field is copied to a local so a concurrent release cannot null it between the check
        // and the call.
        CompleterFuture target = future;
        boolean wasSet = target != null && target.set(value);
        if (wasSet) {
            release();
        }
        return wasSet;
    }

    public boolean setException(Throwable throwable) {
        CompleterFuture target = future;
        boolean wasSet = target != null && target.setException(throwable);
        if (wasSet) {
            release();
        }
        return wasSet;
    }

    public boolean setCancelled() {
        CompleterFuture target = future;
        // This cancels the inner describer directly rather than CompleterFuture.cancel, so a
        // cancellation the completer asks for itself does not run fireCancellationListeners.
        boolean wasSet = target != null && target.future.cancel(true);
        if (wasSet) {
            release();
        }
        return wasSet;
    }

    public boolean complete(Object value) {
        return set(value);
    }

    public boolean fail(Throwable throwable) {
        return setException(throwable);
    }

    @Override
    public void onSuccess(Object result) {
        set(result);
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (throwable instanceof CancellationException) {
            setCancelled();
        } else {
            setException(throwable);
        }
    }

    public void fireCancellationListeners() {
        tag = null;
        future = null;
        // Unlike release, this path keeps cancellationFuture long enough to complete it with null,
        // which signals the cancellation.
        ResultFutureBase cancellation = cancellationFuture;
        if (cancellation != null) {
            cancellation.set(null);
        }
    }

    private void release() {
        tag = null;
        future = null;
        cancellationFuture = null;
    }
}
