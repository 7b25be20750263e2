/*
 * Links a future to a completion callback and arranges a timeout. It calls
 * FutureUtils.propagateCallback with the future and the completion. If the future is not yet done,
 * it schedules a timeout task after timeoutMs and adds a FutureCanceller holding that timer as a
 * listener on the future. kind 0 treats future as a CaptureSequence with a TimeoutCallable. Any
 * other kind treats it as a CompleterFuture, watches its inner future and schedules DeferredAction
 * kind 19. The return value is a descriptive string.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Completes the wrapped future's completer on timeout unless the future is already done.
public final class TimeoutFuture implements FutureTransform {
  public final long timeoutMs;
  public final Object scheduler;
  public final Object future;
  public final int kind;

  public TimeoutFuture(int kind, long timeoutMs, Object future, Object scheduler) {
    this.kind = kind;
    this.future = future;
    this.scheduler = scheduler;
    this.timeoutMs = timeoutMs;
  }

  @Override
  public Object attachCompleter(CompletionCallback completion) {
    if (kind == 0) {
      FutureUtils.propagateCallback(true, (CaptureSequence) future, completion, DirectExecutor.getInstance());
      // An already finished future needs no timer, so nothing is scheduled.
      if (((CaptureSequence) future).isDone()) {
        return "TimeoutFuture[" + (CaptureSequence) future + "]";
      }
      ScheduledFuture timer =
          ((ScheduledExecutorService) scheduler)
              .schedule(
                  new TimeoutCallable(completion, (CaptureSequence) future, timeoutMs),
                  timeoutMs,
                  TimeUnit.MILLISECONDS);
      ((CaptureSequence) future).addListener(new FutureCanceller(timer, 0), DirectExecutor.getInstance());
      return "TimeoutFuture[" + (CaptureSequence) future + "]";
    }
    FutureUtils.propagateCallback(true, (CompleterFuture) future, completion, DirectExecutor.getInstance());
    // The done check and the listener use the inner CaptureSequence, not the CompleterFuture
    // wrapper.
    CaptureSequence base = ((CompleterFuture) future).future;
    if (base.isDone()) {
      return "TimeoutFuture[" + (CompleterFuture) future + "]";
    }
    ScheduledFuture scheduled =
        ((ScheduledExecutorService) scheduler)
            .schedule(
                new DeferredAction(completion, (CompleterFuture) future, 19),
                timeoutMs,
                TimeUnit.MILLISECONDS);
    base.addListener(new FutureCanceller(scheduled, 1), DirectExecutor.getInstance());
    return "TimeoutFuture[" + (CompleterFuture) future + "]";
  }

}
