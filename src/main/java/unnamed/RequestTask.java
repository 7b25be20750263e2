/*
 * Runs one request through the owner's limiter and casts the result to JSONObject. Modes 1 and 2
 * can hand a primary and a fallback task, with log, error and cancel actions, to
 * HedgedRequestRunner.runHedged, and every other mode makes one runRequest call. AtomicReferences
 * created per call are passed to several of those tasks so that they share values.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class RequestTask implements JsonCallable {
    public final GeminiVisionClient owner;
    public final int mode;
    public final int attempt;
    public final long timeoutMs;
    public final long deadlineMs;
    public final RequestExecutor listener;
    public final int maxAttempts;

    public RequestTask(GeminiVisionClient geminiVisionClient, int i, int i2, long j, long j2, RequestExecutor requestExecutor, int i3) {
        this.owner = geminiVisionClient;
        this.mode = i;
        this.attempt = i2;
        this.timeoutMs = j;
        this.deadlineMs = j2;
        this.listener = requestExecutor;
        this.maxAttempts = i3;
    }

    @Override
    public final Object run() {
        GeminiVisionClient geminiVisionClient = this.owner;
        ApiClient2 apiClient2 = geminiVisionClient.limiter;
        int i3 = this.mode;
        int i4 = this.attempt;
        long j = this.timeoutMs;
        long j2 = this.deadlineMs;
        RequestExecutor requestExecutor = this.listener;
        if (i3 == 1) {
            final ConditionSupplier2 supplier2 = new ConditionSupplier2(geminiVisionClient, j2, 1);
            apiClient2.getClass();
            String[] endpoints = EndpointNames.forMode(1);
            // The 6000 ms figure goes to both the RequestTimer and runHedged's third argument.
            long j4 = 6000L;
            RequestTimer c1 = new RequestTimer(1, 6000L, apiClient2);
            final AtomicReference atomicReference2 = new AtomicReference();
            final AtomicReference atomicReference3 = new AtomicReference();
            final AtomicReference atomicReference4 = new AtomicReference();
            // atomicReference2 also goes to both tasks and the log and error actions, so all of
            // them see one slot.
            final ConditionCheck truth = new ConditionCheck(apiClient2, atomicReference2, endpoints, i4);
            Object obj;
            // When the check is false, the tasks are never built and one runRequest call serves
            // mode 1.
            if (!truth.getAsBoolean()) {
                obj = apiClient2.runRequest(1, EndpointNames.forMode(1), i4, j, supplier2, requestExecutor, 3, null, true);
            } else {
                ScriptTask slowAction = new ScriptTask(apiClient2, endpoints, i4, j, atomicReference2, c1, requestExecutor, atomicReference4);
                RetryingFetchTask fallbackAction = new RetryingFetchTask(apiClient2, atomicReference4, requestExecutor, j, atomicReference3, atomicReference2, i4, endpoints, c1);
                RetryOnError logAction = new RetryOnError(requestExecutor, atomicReference2, 0);
                RunnableTask errorAction = new RunnableTask(requestExecutor, atomicReference2, atomicReference3, 22);
                CancelFallback fallbackError = new CancelFallback(supplier2, c1, 0);
                // The remaining budget is timeoutMs minus elapsedRealtime: with timeoutMs 50000 at
                // elapsed 47000, 3000 ms remain, which is less than 6000.
                long j5 = j - SystemClock.elapsedRealtime();
                obj = HedgedRequestRunner.runHedged(slowAction, fallbackAction, j4, j5, supplier2, truth, logAction, errorAction, fallbackError);
            }
            return (JSONObject) obj;
        } else if (i3 == 2) {
            final ConditionSupplier2 supplier22 = new ConditionSupplier2(geminiVisionClient, j2, 2);
            apiClient2.getClass();
            String[] endpoints2 = EndpointNames.forMode(2);
            // Mode 2 always calls runHedged with 8000 ms; ProbeFetch is passed in rather than
            // tested first.
            RequestTimer c12 = new RequestTimer(2, 8000L, apiClient2);
            AtomicReference atomicReference5 = new AtomicReference();
            AtomicReference atomicReference6 = new AtomicReference();
            ProbeFetch probeFetch = new ProbeFetch(apiClient2, atomicReference5, j, endpoints2, i4);
            long j11 = j - SystemClock.elapsedRealtime();
            // Both ScriptTask instances share atomicReference5 and atomicReference6 and, unlike
            // mode 1, receive maxAttempts.
            return (JSONObject) HedgedRequestRunner.runHedged(new ScriptTask(apiClient2, endpoints2, i4, j, atomicReference5, c12, requestExecutor, maxAttempts, atomicReference6), new ScriptTask(apiClient2, atomicReference6, requestExecutor, atomicReference5, i4, j, maxAttempts, endpoints2, c12), 8000L, j11, supplier22, probeFetch, new RetryOnError(requestExecutor, atomicReference5, 1), new CloseTask(6, requestExecutor), new CancelFallback(supplier22, c12, 1));
        } else {
            // Other modes pass 0 where modes 1 and 2 pass their own number.
            final ConditionSupplier2 supplier23 = new ConditionSupplier2(geminiVisionClient, j2, 0);
            apiClient2.getClass();
            String[] endpoints3 = EndpointNames.forMode(i3);
            Object obj2 = apiClient2.runRequest(i3, endpoints3, i4, j, supplier23, requestExecutor, (i3 == 1 || i3 == 2) ? 3 : 2, null, true);
            return (JSONObject) obj2;
        }
    }
}
