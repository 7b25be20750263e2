/*
 * Runs a request on a two-thread pool and returns the first successful result before a deadline.
 * The primary sender starts at once; the secondary starts at most once, either as a hedge when the
 * primary is slow or as a retry after a retryable failure. Every outcome passes through the
 * finally block, which clears the shared flag, runs channelReset and shuts the pool down, and
 * every throwable is rethrown without wrapping.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import java.util.function.Predicate;

// 对同一请求发起对冲与重试，采用最先成功返回的结果
public abstract class HedgedRequestRunner {

    public static Object runHedged(RequestSender primary, RequestSender secondary,
            long hedgeDelayMs, long totalTimeoutMs,
            BooleanSupplier shouldContinue, BooleanSupplier canRetry,
            Predicate shouldRetryOnError, Runnable channelReset,
            IntConsumer onProtocolSelected) {
        try {
            if (!shouldContinue.getAsBoolean()) {
                throw new OperationCancelledException("");
            }
            // A non-positive budget fails at once, before any thread or task is created.
            if (totalTimeoutMs <= 0L) {
                throw new InterruptedIOException("\u8bc6\u522b\u54cd\u5e94\u8d85\u65f6");
            }

            long startTimeNanos = System.nanoTime();
            // Absolute deadline in nanoTime units: start plus the full totalTimeoutMs;
            // hedgeDelayMs is checked separately as elapsed time.
            long hedgeDelayNanos = TimeUnit.MILLISECONDS.toNanos(totalTimeoutMs) + startTimeNanos;
            AtomicBoolean isCancelled = new AtomicBoolean(true);
            CancellationSignal cancellationSignal = new CancellationSignal(isCancelled, shouldContinue, 2);

            ExecutorService executor = Executors.newFixedThreadPool(2, new NamedThreadFactory(7));
            ExecutorCompletionService<FailedResult> completionService = new ExecutorCompletionService<>(executor);
            DiagnosticSession session = DiagnosticSession.current();

            boolean secondRequestAdded = false;
            int activeTasks = 1;

            try {
                completionService.submit(new ExecutionCallable(session, primary, cancellationSignal, 0));

                while (cancellationSignal.getAsBoolean()) {
                    long now = System.nanoTime();
                    if (now >= hedgeDelayNanos) {
                        throw new InterruptedIOException("\u8bc6\u522b\u54cd\u5e94\u8d85\u65f6");
                    }

                    // Polls for at most 50 ms so hedge and deadline checks run often, and at least
                    // 1 ms; 20 ms left waits 20 ms, while 0.4 ms left rounds to 0 and is raised to
                    // 1.
                    long waitMillis = (hedgeDelayNanos - now) / 1000000L;
                    Future<FailedResult> completedFuture = completionService.poll(
                            Math.min(50L, Math.max(1L, waitMillis)), TimeUnit.MILLISECONDS);

                    if (completedFuture != null) {
                        activeTasks--;
                        FailedResult result = completedFuture.get();

                        // A success is still rejected if it arrives after the deadline or after
                        // the signal turns false.
                        if (result.error == null) {
                            // Success!
                            if (System.nanoTime() >= hedgeDelayNanos) {
                                throw new InterruptedIOException("\u8bc6\u522b\u54cd\u5e94\u8d85\u65f6");
                            }
                            if (!cancellationSignal.getAsBoolean()) {
                                throw new OperationCancelledException("");
                            }

                            onProtocolSelected.accept(result.code);
                            return result.value;
                        } else {
                            // Failed, check if we should retry
                            Exception error = result.error;

                            if (!shouldRetryOnError.test(error)) {
                                throw error;
                            }
                            // With both requests started, a failure only ends the call when no
                            // task is left; otherwise the loop waits for the other one.
                            if (secondRequestAdded) {
                                if (activeTasks == 0) {
                                    throw error;
                                }
                                continue;
                            }

                            // A retryable failure before any hedge starts the secondary at once,
                            // without asking canRetry.
                            DiagnosticSession.logStage("cloud", "retry", 0L, 2L, "none", 0);
                            completionService.submit(new ExecutionCallable(session, secondary, cancellationSignal, 1));
                            activeTasks++;
                            secondRequestAdded = true;
                        }
                    } else {
                        // Timeout reached without completion, check if we should hedge
                        if (!secondRequestAdded && ((now - startTimeNanos) / 1000000L) >= hedgeDelayMs && canRetry.getAsBoolean()) {
                            DiagnosticSession.logStage("cloud", "hedge", 0L, 2L, "none", 0);
                            completionService.submit(new ExecutionCallable(session, secondary, cancellationSignal, 1));
                            activeTasks++;
                            secondRequestAdded = true;
                        }
                    }
                }

                // The loop ends only when the cancellation signal turns false, which is reported
                // as cancellation.
                throw new OperationCancelledException("");
            } finally {
                isCancelled.set(false);
                // The nested finally shuts the pool down even if channelReset throws; shutdownNow
                // interrupts any request still running.
                try {
                    channelReset.run();
                } finally {
                    executor.shutdownNow();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
