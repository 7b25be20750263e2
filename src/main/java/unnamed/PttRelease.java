/*
 * Two final longs fixed at construction. releasedAtNanos compares only with other System.nanoTime
 * readings in the same process.
 */
package unnamed;

/**
 * A push-to-talk release: the capture epoch it ended and when (System.nanoTime).
 */
public final class PttRelease {
    public final long epoch;
    public final long releasedAtNanos;

    public PttRelease(long epoch, long releasedAtNanos) {
        this.epoch = epoch;
        this.releasedAtNanos = releasedAtNanos;
    }
}
