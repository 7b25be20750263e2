/*
 * A single call returning a millisecond timestamp from its source.
 */
package unnamed;

/**
 * A source of milliseconds: wall time or time since boot.
 */
public interface Clock {
    long getTimestamp();
}
