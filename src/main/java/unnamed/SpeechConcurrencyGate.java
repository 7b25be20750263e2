/*
 * A process-wide gate, reached through INSTANCE or its alias DEFAULT. It keeps per-model config
 * and slot maps, filled for every model in TtsRateLimiter.SUPPORTED_MODELS. The maps are plain
 * HashMaps, so callers hold the gate's monitor while they read them, count waiters or call
 * waitFor. now supplies the clock for deadlines.
 */
package unnamed;

import android.os.SystemClock;

import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gates speech requests: per model a config and a slot state, at most 16 callers waiting, and
 * every waiter parked on this object's monitor (callers hold the lock while they check and wait).
 */
public final class SpeechConcurrencyGate {
    public static final SpeechConcurrencyGate INSTANCE = new SpeechConcurrencyGate();
    public static final SpeechConcurrencyGate DEFAULT = INSTANCE;
    /** Models and tags whose outcomes are followed. */
    public static final Set<String> trackedModels = ConcurrentHashMap.newKeySet();
    /**
     * knownTags is the same set object as trackedModels, so an entry added through either name
     * shows in both.
     */
    public static final Set<String> knownTags = trackedModels;

    /** Config and slot state of each model, by model name. */
    public final Map<String, Object> configs = new HashMap<>();
    public final Map<String, Object> states = new HashMap<>();
    /** Callers waiting on this gate. */
    public int waiters;
    /** Speech handles opened on this gate. */
    public long count;

    public SpeechConcurrencyGate() {
        // Every supported speech model starts with a free slot and no pacing between starts.
        for (String model : TtsRateLimiter.SUPPORTED_MODELS) {
            configs.put(model, new ModelConfig(0L));
            states.put(model, new ModelSlotState());
        }
    }

    public long now() {
        // elapsedRealtime counts from boot, including deep sleep, and ignores wall-clock changes,
        // so deadlines stay steady.
        return SystemClock.elapsedRealtime();
    }

    /** Waits on this gate's monitor for up to millis; the caller holds the lock. */
    public void waitFor(long millis) throws InterruptedIOException {
        try {
            // Object.wait throws IllegalMonitorStateException without the monitor held and
            // IllegalArgumentException for negative millis. Zero means no time limit.
            wait(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the exception is converted, so callers higher
            // up still see the thread as interrupted.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("cancelled");
        }
    }
}
