/*
 * Loads a list for a key by handing a per-key cursor and three request objects to
 * RetryHelper.executeWithKeyRotation. The constructor only stores the references it receives, so
 * the atomics, the cursor map and the item list stay shared with the caller and with the objects
 * each fetch builds.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ListLoader implements RemoteSource {
    public final GeminiVisionClient client;
    public final PendingRegistry registry;
    public final AtomicReference stateRef;
    public final TimedCondition condition;
    public final AtomicLong sequence;
    public final AtomicInteger attemptCount;
    public final AtomicReference resultRef;
    public final AtomicReference currentKey;
    public final ConcurrentHashMap cursors;
    public final String[] keys;
    public final long duration;
    public final AtomicInteger secondaryCount;
    public final ServiceHolder holder;
    public final List items;
    public final int mode;

    public ListLoader(GeminiVisionClient client0, PendingRegistry preferencesHelper0, AtomicReference atomicReference0, TimedCondition condition0, AtomicLong atomicLong0, AtomicInteger atomicInteger0, AtomicReference atomicReference1, AtomicReference atomicReference2, ConcurrentHashMap concurrentHashMap0, String[] arr_s, long v, AtomicInteger atomicInteger1, ServiceHolder holder0, List list0, int v1) {
        this.client = client0;
        this.registry = preferencesHelper0;
        this.stateRef = atomicReference0;
        this.condition = condition0;
        this.sequence = atomicLong0;
        this.attemptCount = atomicInteger0;
        this.resultRef = atomicReference1;
        this.currentKey = atomicReference2;
        this.cursors = concurrentHashMap0;
        this.keys = arr_s;
        this.duration = v;
        this.secondaryCount = atomicInteger1;
        this.holder = holder0;
        this.items = list0;
        this.mode = v1;
    }

    @Override
    public final Object fetch(String s) {
        AtomicReference atomicReference0 = this.currentKey;
        // Claims currentKey for s only if it is empty; if another value is already there the loop
        // ends without replacing it, and it retries only when a failed swap finds the slot cleared
        // again.
        do {
            if(atomicReference0.compareAndSet(null, s)) {
                break;
            }
        }
        while(atomicReference0.get() == null);
        String[] arr_s = this.keys;
        ConcurrentHashMap concurrentHashMap0 = this.cursors;
        LineParserFunction qn00 = new LineParserFunction(arr_s, 1);
        // computeIfAbsent builds a cursor from keys once per distinct s, so repeat fetches of the
        // same s reuse that TokenCursor.
        TokenCursor tokenCursor0 = (TokenCursor)concurrentHashMap0.computeIfAbsent(s, qn00);
        TimedRequest q0 = new TimedRequest(this.condition, this.registry, s, 1);
        AtomicReference atomicReference1 = this.stateRef;
        HedgedRequest q1 = new HedgedRequest(this, s, atomicReference0, atomicReference1, this.resultRef, this.duration, this.condition, this.registry, this.attemptCount, this.secondaryCount, this.holder, this.items, this.sequence);
        // FailureAction gets the same condition, attemptCount and duration as HedgedRequest, so
        // both work on one shared counter and condition.
        FailureAction rn00 = new FailureAction(this, this.condition, this.attemptCount, this.duration, s, this.mode);
        // The cast assumes executeWithKeyRotation returns a List; anything else fails here with
        // ClassCastException.
        return (List)RetryHelper.executeWithKeyRotation(tokenCursor0, q0, q1, rn00);
    }
}
