/*
 * A mutable holder with no logic; InitRetryPolicy reads state, and for state 2 with kind 0 it
 * returns COMPLETE_WITHOUT_FAILURE.
 */
package unnamed;

/** The audio chunk being played, with its frame count and duration; guarded by the player's queue lock. */
public final class InFlightChunk {
    public ByteChunk chunk;
    public int frames;
    public long durationMs;
    /** For a retry decision: the state of the attempt (1 failed configuration, 2 camera unavailable) and the time spent so far. */
    public int state;
    public long elapsedMillis;
}
