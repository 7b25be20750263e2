/*
 * Lets a thread block on a TaskResult and receive its outcome as a result or an exception.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Blocking waits on tasks.
 */
public abstract class AsyncTasks {
    /**
     * Waits until task completes and gives its result; a failure comes back as an
     * ExecutionException and a cancellation as a CancellationException. An interrupt ends the
     * wait with InterruptedException. The checked exceptions are thrown undeclared.
     */
    public static Object await(TaskResult task) {
        // A task that is already complete skips the latch and is read at once.
        if (!task.isComplete()) {
            CountDownLatch latch = new CountDownLatch(1);
            // The listener counts the latch down when the task reports completion; the awaiting
            // thread sleeps until then.
            task.addListener(CallbackExecutors.listenerExecutor, result -> latch.countDown());
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        }
        // Outcomes are checked in order: success, then cancellation, then failure. The failure's
        // exception becomes the ExecutionException's cause.
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCancelled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw sneakyThrow(new ExecutionException(task.getException()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Returning RuntimeException in the signature lets callers write throw before the call and
        // satisfy the compiler; the call always throws the given object itself.
        throw (T) thrown;
    }
}
