/*
 * Carries the settings of one request and runs it through RetryHelper.executeWithKeyRotation. The
 * call combines a per-key TokenCursor, a TimedRequest given timeoutMs, SpeechOptions and a
 * KeySwitchRetryHandler holding the retry settings. fetch passes no backup key, while
 * fetchWithParams passes both. recordEvent and reset cancel pending work through the shared
 * session, and supportsRange reports the streaming flag.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class RequestExecutor implements RemoteSource {
    public final GeminiVisionClient config;
    public final PendingRegistry session;
    public final boolean streaming;
    /**
     * Shared cursor map keyed by primary key; each entry is created once and reused by later
     * requests with the same key.
     */
    public final ConcurrentHashMap inFlight;
    public final String[] keys;
    public final long timeoutMs;
    public final List listeners;
    public final AtomicInteger attempts;
    public final long retryDelayMs;
    public final int maxRetries;
    public final Consumer callback;
    public final AtomicInteger failures;
    public final ServiceHolder resultHolder;
    public final String label;
    public final boolean cacheable;
    public final JSONObject options;

    public RequestExecutor(GeminiVisionClient geminiVisionClient, PendingRegistry admobManager, boolean z, ConcurrentHashMap concurrentHashMap, String[] strArr, long j, List list, AtomicInteger atomicInteger, long j2, int i, Consumer consumer, AtomicInteger atomicInteger2, ServiceHolder serviceHolder, String str, boolean z2, JSONObject jSONObject) {
        this.config = geminiVisionClient;
        this.session = admobManager;
        this.streaming = z;
        this.inFlight = concurrentHashMap;
        this.keys = strArr;
        this.timeoutMs = j;
        this.listeners = list;
        this.attempts = atomicInteger;
        this.retryDelayMs = j2;
        this.maxRetries = i;
        this.callback = consumer;
        this.failures = atomicInteger2;
        this.resultHolder = serviceHolder;
        this.label = str;
        this.cacheable = z2;
        this.options = jSONObject;
    }

    @Override // unnamed.RemoteSource
    public final Object fetchWithParams(String str, String str2) {
        return executeRequest(str, str2);
    }

    public final void recordEvent(String str) {
        // Cancels session work under the given tag; nothing is recorded here.
        this.session.cancelTag(str);
    }

    public final void reset() {
        this.session.cancelAll();
    }

    @Override
    public final boolean supportsRange() {
        return this.streaming;
    }

    public final JSONObject executeRequest(String primaryKey, String backupKey) {
        // computeIfAbsent on the ConcurrentHashMap runs the parser over keys only when primaryKey
        // has no cursor yet, and does so atomically, so concurrent callers share one cursor.
        LineParserFunction parser = new LineParserFunction(keys, 0);
        return (JSONObject) RetryHelper.executeWithKeyRotation((TokenCursor) inFlight.computeIfAbsent(primaryKey, parser),
                new TimedRequest(this, timeoutMs, session, primaryKey),
                new SpeechOptions(this, primaryKey, backupKey, 8),
                new KeySwitchRetryHandler(this, streaming, listeners, attempts, retryDelayMs, primaryKey,
                        maxRetries, callback));
    }

    @Override
    public final Object fetch(String str) {
        // Single-key form: the backup key is null.
        return executeRequest(str, null);
    }

}
