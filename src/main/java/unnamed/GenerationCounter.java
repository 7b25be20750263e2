/*
 * State is guarded by this object's monitor, and the synchronized methods check and update
 * generation and the held queue together. advanceTo only moves forward and drops whatever was kept
 * for older replies; hold and release act only on the current generation. admitAudio either
 * delivers a chunk through the callback or keeps it, and admitTranscript drains the kept chunks in
 * order through the same callback. Callbacks run while the monitor is held, so a callback must not
 * block on another thread that needs this lock.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * The reply generation of the interpreter and its language gate. While the gate holds (the source
 * language is not yet confirmed) reply audio of the current generation is kept instead of played;
 * an admitted transcript lets it through. Status codes: 1 delivered or kept, 2 stale generation,
 * 3 gate overflow, other values come from the player.
 */
public final class GenerationCounter {
    public static final int MAX_HELD_CHUNKS = 64;

    public long generation;
    public boolean holding;
    public boolean inputSeen;
    public boolean outputSeen;
    public boolean turnComplete;
    public boolean interrupted;
    public boolean goAway;
    public int pendingChunks;
    public long pendingBytes;
    public long resetCount;
    /** Held chunks as {audio, mimeType}. */
    public final ArrayDeque<Object[]> held = new ArrayDeque<>();

    public synchronized long current() {
        return generation;
    }

    /**
     * currentGeneration, get and value are aliases of current and take the same lock.
     */
    public long currentGeneration() {
        return current();
    }

    public long get() {
        return current();
    }

    public long value() {
        return current();
    }

    public synchronized void advanceTo(long next) {
        // An equal or smaller value is ignored, so a late message can neither move the generation
        // back nor drop audio kept for the current reply.
        if (next > generation) {
            generation = next;
            clearPending();
        }
    }

    public synchronized void hold(long gen) {
        if (gen == generation) {
            holding = true;
        }
    }

    public synchronized boolean isHolding() {
        return holding;
    }

    /** Stops holding for gen; audio already kept waits for the next admitted transcript. */
    public synchronized void release(long gen) {
        if (gen == generation) {
            holding = false;
        }
    }

    public synchronized void clearPending() {
        held.clear();
        pendingChunks = 0;
        pendingBytes = 0L;
    }

    public synchronized boolean isOutputPending() {
        // Pending while audio is kept, or while output has begun and the turn has not yet
        // completed.
        return pendingChunks > 0 || outputSeen && !turnComplete;
    }

    /** Milliseconds of audio kept for gen (24 kHz PCM16, 48 bytes a millisecond), else 0. */
    public synchronized long pendingDelay(long gen) {
        // Example: 96,000 kept bytes give 2000 ms; integer division drops any partial millisecond.
        return gen == generation ? pendingBytes / 48L : 0L;
    }

    public synchronized int admitAudio(long gen, byte[] audio, String mimeType, GateCallback callback) {
        if (gen != generation) {
            return 2;
        }
        // Set even when the chunk is then refused because the gate is full.
        outputSeen = true;
        if (!holding) {
            return callback.deliver(audio, mimeType);
        }
        // A 65th chunk is refused with 3 and not kept, so a long hold drops audio instead of
        // growing without bound.
        if (held.size() >= MAX_HELD_CHUNKS) {
            return 3;
        }
        held.add(new Object[] {audio, mimeType});
        // The chunk count mirrors the deque size, while bytes are summed as chunks arrive.
        pendingChunks = held.size();
        pendingBytes += audio.length;
        return 1;
    }

    /** Plays the audio kept for gen; the first status other than 1 stops the flush and is returned. */
    public synchronized int admitTranscript(long gen, GateCallback callback) {
        if (gen != generation) {
            return 2;
        }
        inputSeen = true;
        while (!held.isEmpty()) {
            Object[] chunk = held.peekFirst();
            int status = callback.deliver((byte[]) chunk[0], (String) chunk[1]);
            // The failed chunk stays at the head, so the next admitted transcript retries it
            // first; the chunks before it are already removed.
            if (status != 1) {
                return status;
            }
            held.removeFirst();
            pendingChunks = held.size();
            // max keeps the byte count from going negative.
            pendingBytes = Math.max(0L, pendingBytes - ((byte[]) chunk[0]).length);
        }
        return 1;
    }

    /** True when every 16-bit little-endian sample of pcm is zero. */
    public static boolean isSilent(byte[] pcm) {
        for (byte b : pcm) {
            // Tests bytes rather than samples: a sample is zero only when both its bytes are, so
            // any nonzero byte means sound. An empty array counts as silent.
            if (b != 0) {
                return false;
            }
        }
        return true;
    }
}
