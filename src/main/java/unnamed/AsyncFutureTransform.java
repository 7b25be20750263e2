/*
 * Chains an async step: once input is done, its result goes to function, and the future that
 * function returns decides how this wrapper completes. A cancelled input cancels this wrapper, and
 * a failed input fails it with the original cause. Exceptions thrown by function itself are
 * recorded rather than escaping run.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

// Runs when input is done: applies function to its result and completes with the future it returns.
public final class AsyncFutureTransform extends FutureWrapper implements Runnable {
    public final ResultFunction function;
    public final CaptureSequence input;

    public AsyncFutureTransform(ResultFunction function, CaptureSequence input) {
        this.function = function;
        this.input = input;
    }

    @Override
    public void run() {
        Object result;
        try {
            result = input.get();
        } catch (CancellationException e) {
            // false: the cancel asks not to interrupt a running task.
            cancel(false);
            return;
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException, so listeners see the input's own failure.
            callbackHolder.setException(e.getCause());
            return;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the wait cleared, so the executing thread can still
            // see it.
            Thread.currentThread().interrupt();
            callbackHolder.setException(e);
            return;
        }
        try {
            CaptureSequence output = function.apply(result);
            // Links output to callbackHolder on the direct executor, so its outcome carries over
            // on the completing thread without another hop.
            FutureUtils.propagateCallback(true, output, callbackHolder, DirectExecutor.getInstance());
        } catch (Exception e) {
            callbackHolder.setException(e);
        }
    }
}
