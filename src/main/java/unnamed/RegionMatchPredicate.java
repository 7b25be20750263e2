/*
 * Fixes batchSequence and now at construction, so one pass over the clips uses a single cutoff.
 */
package unnamed;

import java.util.function.Predicate;

/** True for a clip that changed after a batch was formed and is ready to be sent now. */
public final class RegionMatchPredicate implements Predicate {
    public final TextTracker tracker;
    public final long batchSequence;
    public final long now;

    public RegionMatchPredicate(TextTracker tracker, long batchSequence, long now) {
        this.tracker = tracker;
        this.batchSequence = batchSequence;
        this.now = now;
    }

    @Override
    public final boolean test(Object o) {
        Clip clip = (Clip) o;
        // The comparison is strict: with batchSequence 7, a ready clip at offset 8 passes and one
        // at 7 never does. isReady is consulted only for later offsets.
        return clip.offset > batchSequence && tracker.isReady(clip, now);
    }
}
