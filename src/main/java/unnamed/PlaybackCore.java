/*
 * Bounded producer-consumer queue. offer and submit may be called from any thread; schedule checks
 * the limits under the object's lock, and deliver drains entries on the dispatcher. The queue and
 * sizes deques move in lockstep, so queuedBytes always equals the sum of sizes. The scheduled flag
 * keeps at most one deliver posted at a time, and listener and overflow calls are made outside the
 * lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * A bounded pipeline of audio chunks and event tasks. Entries are handed to the listener in order
 * on the dispatcher's thread, at most batch per run; after each run the signal runs. An entry
 * carrying more than maxChunkBytes, or one that would take the queue past its byte limit or
 * maxChunks entries, goes to the overflow hook instead. Once stopped, nothing more is queued or
 * delivered. Bytes queued beyond reservedBytes count as a backlog.
 */
public final class PlaybackCore {
    public final long capacityBytes;
    public final long reservedBytes;
    public final int maxChunks;
    public final int batch;
    public final int maxChunkBytes;
    public final CallbackDispatcher dispatcher;
    public final Runnable signal;
    public final Consumer overflow;
    public final StateListener listener;
    public final long lowPriority;
    public final long highPriority;
    public final ArrayDeque<Object> queue = new ArrayDeque<>();
    public final ArrayDeque<Long> sizes = new ArrayDeque<>();
    public long queuedBytes;
    public boolean scheduled;
    public boolean stopped;
    public boolean ended;
    public boolean extendedLatency;
    public long sequence;
    public final AudioTrackCompat track = new AudioTrackCompat();

    public PlaybackCore(long capacityBytes, long reservedBytes, int maxChunks, int batch, int maxChunkBytes,
            CallbackDispatcher dispatcher, Runnable signal, Consumer overflow, StateListener listener) {
        this.capacityBytes = capacityBytes;
        this.reservedBytes = reservedBytes;
        this.maxChunks = maxChunks;
        this.batch = batch;
        this.maxChunkBytes = maxChunkBytes;
        this.dispatcher = dispatcher;
        this.signal = signal;
        this.overflow = overflow;
        this.listener = listener;
        // These are the limits offer and submit pass to schedule, and capacityBytes is the
        // effective byte cap.
        lowPriority = reservedBytes;
        highPriority = capacityBytes;
    }

    public final boolean offer(AudioChunk chunk) {
        return schedule(chunk, chunk.data.length, null, lowPriority, highPriority);
    }

    /**
     * Tasks count as zero bytes, so only the entry count can refuse them.
     */
    public final boolean submit(Runnable task) {
        return schedule(task, 0, null, lowPriority, highPriority);
    }

    /**
     * Queues an entry of the given size. key names the event for the caller and is not used for
     * ordering; the byte limit is highLimit (lowLimit is accepted for the callers' symmetry).
     */
    public final boolean schedule(Object entry, int bytes, Object key, long lowLimit, long highLimit) {
        boolean schedule;
        boolean refused;
        synchronized (this) {
            // After a stop, entries are rejected without going to the overflow hook.
            if (stopped) {
                return false;
            }
            // Example: with maxChunkBytes 4096, highLimit 10000 and queuedBytes 8000, a 3000-byte
            // chunk is under the per-chunk cap. It is still refused because 3000 is more than the
            // 2000 bytes left.
            refused = bytes > maxChunkBytes || bytes > highLimit - queuedBytes || queue.size() >= maxChunks;
            schedule = false;
            if (!refused) {
                queue.addLast(entry);
                sizes.addLast((long) bytes);
                queuedBytes += bytes;
                // Only the call that flips scheduled from false to true posts deliver; later calls
                // rely on that pending run.
                schedule = !scheduled;
                scheduled = true;
            }
        }
        // The overflow hook runs outside the lock, so it can call back into this object without
        // holding the lock.
        if (refused) {
            overflow.accept(entry);
            return false;
        }
        if (schedule) {
            dispatcher.accept((Runnable) this::deliver);
        }
        return true;
    }

    public final void deliver() {
        for (int i = 0; i < batch; i++) {
            Object entry;
            // Each entry is taken under the lock but handed to the listener outside it, so
            // producers are not blocked during delivery.
            synchronized (this) {
                entry = stopped ? null : queue.pollFirst();
                if (entry == null) {
                    break;
                }
                queuedBytes -= sizes.removeFirst();
            }
            // A listener exception goes to onError, and the batch continues with the next entry.
            try {
                listener.onStateChanged(entry);
            } catch (RuntimeException error) {
                listener.onError(error);
            }
        }
        boolean more;
        // scheduled is cleared here under the lock, so a producer that adds an entry after this
        // point posts a fresh deliver.
        synchronized (this) {
            more = !stopped && !queue.isEmpty();
            scheduled = more;
        }
        // The signal runs after every pass, even a pass that delivered nothing.
        signal.run();
        // With batch 3 and 7 entries queued, successive runs deliver 3, 3 and 1 entries, each on
        // its own dispatch.
        if (more) {
            dispatcher.accept((Runnable) this::deliver);
        }
    }

    /**
     * Removes and returns every entry not delivered yet.
     */
    public final synchronized ArrayList drain() {
        // scheduled is left unchanged, so a deliver already posted finds the queue empty, stops
        // and clears the flag.
        ArrayList list = new ArrayList<>(queue);
        queue.clear();
        sizes.clear();
        queuedBytes = 0L;
        return list;
    }

    /**
     * Example: with reservedBytes 4000, three entries totalling 5000 bytes give a count of 3,
     * while 3000 bytes give a count of 0. The byte total is passed either way.
     */
    public final synchronized BacklogStatus status() {
        return new BacklogStatus(queuedBytes > reservedBytes ? queue.size() : 0, queuedBytes);
    }
}
