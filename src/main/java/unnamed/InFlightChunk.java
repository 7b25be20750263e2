package unnamed;

/** The audio chunk being played, with its frame count and duration; guarded by the player's queue lock. */
public final class InFlightChunk {
    public ByteChunk chunk;
    public int frames;
    public long durationMs;
}
