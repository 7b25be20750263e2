/*
 * Tracks in-flight HTTP calls by string tag and cancels them, either by tag or all at once; every
 * state-changing method is synchronized on the registry. Cancellation is sticky: a canceled tag,
 * or the all-canceled flag, stays set, so a call registered later under it is canceled as it
 * registers.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class PendingRegistry {
    public final HashMap<HttpCall, String> calls = new HashMap<>();
    public final HashSet<String> canceledTags = new HashSet<>();
    public boolean allCanceled;

    public final synchronized void register(HttpCall call, String key) {
        // Registering the same call again replaces its tag.
        this.calls.put(call, key);
        if (this.allCanceled || this.canceledTags.contains(key)) {
            // A call that arrives after its cancellation is canceled at once but still stays in
            // the map until unregister.
            GeminiVisionClient.cancelCall(call);
        }
    }

    public final synchronized void cancelTag(String key) {
        this.canceledTags.add(key);
        for (Map.Entry<HttpCall, String> entry : this.calls.entrySet()) {
            if (!entry.getValue().equals(key)) continue;
            GeminiVisionClient.cancelCall(entry.getKey());
        }
    }

    public final synchronized void cancelAll() {
        this.allCanceled = true;
        for (HttpCall call : this.calls.keySet()) {
            GeminiVisionClient.cancelCall(call);
        }
    }

    public final synchronized void unregister(HttpCall call) {
        this.calls.remove(call);
    }

    /**
     * No method clears canceledTags or allCanceled, so once this returns true for a key it stays
     * true.
     */
    public final synchronized boolean isCanceled(String key) {
        return this.allCanceled || this.canceledTags.contains(key);
    }

    public final boolean isCancelled(String key) {
        return isCanceled(key);
    }

    public final boolean isCompleted(String key) {
        return isCanceled(key);
    }
}
