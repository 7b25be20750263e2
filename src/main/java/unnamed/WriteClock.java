/*
 * One public mutable nanosecond stamp, starting at construction time.
 */
package unnamed;

/**
 * When a playback write last made progress (System.nanoTime).
 */
public final class WriteClock {
    public long lastProgressNanos = System.nanoTime();
}
