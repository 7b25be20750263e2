/*
 * Pairs a fixed kind with a mutable start time in milliseconds that callers set and read directly.
 */
package unnamed;

/**
 * Start of the current playback backlog, or -1 while nothing is pending.
 */
public final class BacklogTimer {
    public final int kind;
    public long sinceMs;

    public BacklogTimer(int kind) {
        this.kind = kind;
    }
}
