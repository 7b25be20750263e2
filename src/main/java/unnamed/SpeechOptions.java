/*
 * One multi-purpose callback whose first, second and third mean different things by kind. Each
 * interface method serves only the kinds its comment names and casts fields without checking kind.
 * A kind 2 attempt chains to its key's kind 1 options through third. Kind 4 creates a kind 9
 * object to receive the surface list. Kinds 7 and 8 start vision and image requests.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Options handed down one speech request. Kind 1 belongs to one API key (first: cancel signal,
 * second: a one-element flag that stops trying further keys, third: telemetry); kind 2 to one
 * model attempt under it (second: a one-element flag set once audio streams, third: the key's
 * options). Kind 4 gathers the surfaces of a session into one list (first: the timed list
 * future, second: the fallback result, third: the surfaces), and kind 9 is its callback (first: the
 * completer). Kind 5 hears the preview's transformation info and kind 6 that its surface is no
 * longer in use (first: the preview adapter). Kind 7 translates one batch of street regions in
 * context (first: the vision client, second: the regions, third: the stop check). Kind 8 is one
 * image request of a request executor under one key (second: the model, third: the phase).
 */
public final class SpeechOptions implements FutureTransform, ResultCallback5, ResultCallback4, JsonCallable, KeyedRequest {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public SpeechOptions(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /**
     * The first audio of an attempt arrived: the attempt and its key count as connected, so a
     * later failure is not retried on another model or key.
     */
    public void onAudioStarted() {
        switch (kind) {
            case 1:
                ((boolean[]) second)[0] = true;
                // Kind 1 only sets its own flag; it has no parent to notify.
                return;
            case 2:
                ((boolean[]) second)[0] = true;
                ((SpeechOptions) third).onAudioStarted();
                // Sets both the attempt's flag and, through third, its key's flag, so neither
                // another model nor another key is tried.
                return;
            default:
                // Any other kind reaching here is treated as misuse, and the exception names the
                // kind.
                throw new IllegalStateException("Not speech options: " + kind);
        }
    }

    /** Kind 4: completes the completer with the surfaces once the timed list is done. */
    @Override
    public final Object attachCompleter(CompletionCallback completer) {
        CompleterFuture surfaces = (CompleterFuture) first;
        // A kind 9 object carries the completer, the fallback source and the surfaces onward.
        // DirectExecutor runs the delivery on whichever thread completes the future.
        surfaces.addListener(new DeliveryTask(surfaces, new SpeechOptions(completer, second, third, 9), 0), DirectExecutor.getInstance());
        return "surfaceList";
    }

    /** Kind 9: the surfaces arrived. */
    @Override
    public final void onSuccess(Object result) {
        ((CompletionCallback) first).set(new ArrayList((List) result));
    }

    /** Kind 9: a timeout fails the list; any other failure gives the fallback result. */
    @Override
    public final void onFailure(Throwable throwable) {
        CompletionCallback completer = (CompletionCallback) first;
        // Only a TimeoutException fails the completer. Any other error, such as a cancellation,
        // still completes it with second's getResult.
        if (throwable instanceof TimeoutException) {
            completer.setException(throwable);
        } else {
            completer.set(((ResultSource) second).getResult());
        }
    }

    /** Kind 5: the preview's transformation info changed. */
    @Override
    public final void accept(Object info) {
        ((LiveSessionAdapter) first).onTransformationInfo(second, third, info);
    }

    /** Kind 6: the preview no longer uses its surface. */
    public final void notifyReleased() {
        ((LiveSessionAdapter) first).onSurfaceNotInUse(second, third);
    }

    public final void release() {
        // release is the same kind 6 notification under another name.
        notifyReleased();
    }

    /** Kind 7: one context translation of the regions, over the text models. */
    @Override
    public final Object run() {
        GeminiVisionClient client = (GeminiVisionClient) first;
        List requests = (List) second;
        // Keys are loaded on every run, so a change to the stored keys applies to the next batch.
        String[] keys = ApiKeyStore.load(client.appContext);
        // With no current key, the run reports through AppLog.fail and, if that returns, yields
        // null without sending anything.
        if (!new TokenCursor(keys).hasCurrent()) {
            AppLog.fail("请先在设置中配置 Gemini AUTH KEY");
            return null;
        }
        long requestEpoch;
        // The epoch is read under the client's lock so that stillCurrent is built from a
        // consistent value together with third's stop check.
        synchronized (client) {
            requestEpoch = client.epoch;
        }
        TimedCondition stillCurrent = new TimedCondition(client, requestEpoch, (ConditionCheck) third);
        // All attempts share one 30 s deadline from now. For example, starting at 1,000 ms
        // elapsed, the cutoff is 31,000.
        long deadline = SystemClock.elapsedRealtime() + 30_000L;
        // The text used for the size estimate is the first region's tag followed by every region's
        // fontName; an empty list gives an empty text.
        StringBuilder text = new StringBuilder(requests.isEmpty() ? "" : ((Clip) requests.get(0)).tag);
        for (Clip request : (List<Clip>) requests) {
            text.append(request.fontName);
        }
        int payloadBytes = GeminiVisionClient.estimateRequestSize(0, text.toString(), null);
        // The loader gets fresh holders and counters on each run, so no state carries over between
        // batches.
        ListLoader loader = new ListLoader(client, new PendingRegistry(), new AtomicReference(), stillCurrent,
                new AtomicLong(), new AtomicInteger(), new AtomicReference(), new AtomicReference(),
                new ConcurrentHashMap(), keys, deadline, new AtomicInteger(), new ServiceHolder(client.policy, 4, 2),
                requests, 4);
        // runRequest gets mode 4 with its endpoint name, the size estimate, the deadline and the
        // stop check, and the loader does the actual work.
        return client.limiter.runRequest(4, EndpointNames.forMode(4), payloadBytes, deadline, stillCurrent, loader, 2, null, true);
    }

    /** Kind 8: the image request for the model with the key at index. */
    @Override
    public final Object execute(int index, String key) {
        RequestExecutor executor = (RequestExecutor) first;
        String model = (String) second;
        // Each call advances the executor's shared attempt counter. newHandle gets 1 for the first
        // attempt and 2 for every later one.
        int attempt = RetryCounter.nextAttempt(executor.attempts, false);
        ProgressState handle = executor.resultHolder.newHandle(attempt == 1 ? 1 : 2, attempt, model);
        // Most request settings come from the executor. This object adds the model and phase, the
        // caller adds the key, and the diagnostics task receives the key number counted from 1, so
        // index 0 is reported as 1.
        return executor.config.sendImageRequest(executor.listeners, executor.streaming, new TaskConsumer(6),
                executor.timeoutMs, executor.label, executor.cacheable, executor.retryDelayMs, executor.options,
                model, key, executor.session, (String) third, attempt, handle,
                new DelayedTask4(DiagnosticSession.current(), model, index + 1, attempt, 1));
    }
}
