/*
 * An immutable queue entry: generation and sequence numbers, a session token, and a ready time for
 * which -1 means never.
 */
package unnamed;

/**
 * One item of the cloud playback queue: its generation and sequence, the session it belongs to
 * and from when it counts as ready (-1 never).
 */
public final class ContextKey {
    public final long generation;
    public final long sequence;
    public final Object token;
    public final long readyTime;

    public ContextKey(long generation, long sequence, Object token, long readyTime) {
        this.generation = generation;
        this.sequence = sequence;
        this.token = token;
        this.readyTime = readyTime;
    }
}
