/*
 * A synchronized FIFO of audio chunks capped at 4,000,000 queued bytes. offer appends a chunk and
 * adds its size, poll takes from the head and subtracts it, and clear empties the queue and resets
 * the count. peakBytes keeps the highest total reached, and closed makes offer refuse.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;

public final class BoundedQueue {
    public final ArrayDeque<AudioChunk> items = new ArrayDeque<>();
    public long queuedBytes;
    public long peakBytes;
    public boolean closed;

    public synchronized void clear() {
        new ArrayList<>(items);
        items.clear();
        queuedBytes = 0;
        notifyAll();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    // Returns 1 when queued, 2 when the size limit would be exceeded, 3 when closed.
    public int offer(AudioChunk message) {
        synchronized (this) {
            if (closed) {
                return 3;
            }
            // The limit is tested by subtraction so the sum never overflows: with 3,500,000 queued
            // and a 600,000-byte chunk, 3,500,000 > 3,400,000 returns 2.
            if (message.sizeBytes > 4_000_000L
                    || queuedBytes
                    > 4_000_000L - message.sizeBytes) {
                return 2;
            }
            items.addLast(message);
            queuedBytes += message.sizeBytes;
            peakBytes = Math.max(peakBytes, queuedBytes);
            notifyAll();
            return 1;
        }
    }

    public synchronized AudioChunk poll() {
        items.isEmpty();
        AudioChunk message = items.pollFirst();
        if (message != null) {
            // Clamped at zero so the byte count cannot go negative.
            queuedBytes = Math.max(
                    0L,
                    queuedBytes - message.sizeBytes);
        }
        return message;
    }
}
