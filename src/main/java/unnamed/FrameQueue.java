/*
 * Shared mutable state only, with no methods or locking: every field is public, so callers must
 * keep the segments, frame counts and byte total in step themselves.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * The cloud audio written to the track but not yet played, kept so it can be rewritten after a
 * track restart: segments stamped in written-frame units, the written and played frame counts and
 * the 32-bit playback head with its wrap offset.
 */
public final class FrameQueue {
    public final ArrayDeque<TimedPayload> segments = new ArrayDeque<>();
    public long writtenFrames;
    public long playedFrames;
    public long evictedFrames;
    public long lastHead;
    public long wrapOffset;
    public int bufferedBytes;
}
