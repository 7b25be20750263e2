/*
 * Static helpers over futures: blocking reads that tolerate interrupts, immediate values,
 * pass-through or wrapped transforms, and listener wiring that delivers results to a callback and
 * optionally forwards cancellation.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class FutureUtils {

  /** Returns the result of a future that must already be done. */
  public static Object getDone(Future objectFuture) throws ExecutionException {
    boolean done = objectFuture.isDone();
    Preconditions2.checkState("Future was expected to be done, " + objectFuture, done);
    return getUninterruptibly(objectFuture);
  }

  /** Waits for the result, ignoring interrupts until done and restoring the interrupt flag afterwards. */
  public static Object getUninterruptibly(Future objectFuture) throws ExecutionException {
    // The flag is restored in finally, so it is set again even when get throws ExecutionException
    // or CancellationException after an earlier interrupt.
    boolean interrupted = false;
    try {
      while (true) {
        try {
          return objectFuture.get();
        } catch (InterruptedException e) {
          interrupted = true;
        }
      }
    } finally {
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }

  public static Defaults immediateFuture(Object value) {
    // Null values share one NULL_FUTURE instance rather than allocating a new future.
    if (value == null) {
      return Defaults.NULL_FUTURE;
    }
    return new Defaults(0, value);
  }

  public static CaptureSequence transformIfNeeded(CaptureSequence future) {
    future.getClass();
    // A done future is returned unchanged; only a pending one is wrapped.
    return future.isDone() ? future : Invocation.invoke(new FutureTransform2(future, 1));
  }

  public static CaptureSequence nonCancellable(CaptureSequence future) {
    return transformIfNeeded(future);
  }

  public static void propagateCallback(
      boolean propagateCancellation,
      final CaptureSequence future,
      final CompletionCallback callback,
      DirectExecutor executor) {
    future.getClass();
    callback.getClass();
    executor.getClass();
    CallbackWrapper completionTask = new CallbackWrapper(callback, 1);
    // The completion task runs on the given executor, while cancellation forwarding uses the
    // direct executor and is skipped when the callback has no cancellation future.
    future.addListener(new DeliveryTask(future, completionTask, 0), executor);
    if (propagateCancellation) {
      DismissTask cancellationListener =
          new DismissTask(4, future);
      DirectExecutor sameThreadExecutor = DirectExecutor.getInstance();
      CaptureSequence cancellationSignal = callback.cancellationFuture;
      if (cancellationSignal != null) {
        cancellationSignal.addListener(cancellationListener, sameThreadExecutor);
      }
    }
  }

  public static AsyncFutureTransform transformAsync(
      CaptureSequence input,
      ResultFunction function,
      Executor executor) {
    // The output is registered as the input's listener before being returned, so it runs once the
    // input completes.
    AsyncFutureTransform output = new AsyncFutureTransform(function, input);
    input.addListener(output, executor);
    return output;
  }
}
