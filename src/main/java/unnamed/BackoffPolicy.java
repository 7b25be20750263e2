/*
 * Groups mutable sequencing state with two identity checks and a retry test; callers read and
 * write the fields directly.
 */
package unnamed;

/**
 * Order and offset snapshot of one socket's input: the envelope and generation it belongs to,
 * the next chunk sequence, the sequence reserved for the stream end, and the resumable offset.
 */
public final class BackoffPolicy {
    public Envelope envelope;
    public long generation = -1L;
    public long sequence;
    public long pendingSequence = -1L;
    public boolean streamEnded;
    public long resumeBase = -1L;
    public long offset = -1L;
    public long expiresAt = -1L;
    public boolean used;
    public long delayMillis = -1L;
    public boolean immediate;

    public boolean matches(Envelope envelope, long generation) {
        // Requires the same Envelope object by reference, not by equals, plus an equal generation;
        // a null envelope never matches.
        return envelope != null && this.envelope == envelope && this.generation == generation;
    }

    public boolean matches(Envelope envelope, long resumeBase, long offset) {
        return envelope != null && this.envelope == envelope && this.resumeBase == resumeBase && this.offset == offset;
    }

    public boolean isCandidate(Object target, Object conditions) {
        // A policy already marked used is never a candidate again, and neither is a null target.
        return target != null && !used;
    }

    public boolean allowsRetry(Object target, Object conditions, long generation) {
        // A negative generation, as set at construction, allows a retry for any generation;
        // otherwise only an equal one passes.
        return isCandidate(target, conditions) && (this.generation < 0L || this.generation == generation);
    }
}
