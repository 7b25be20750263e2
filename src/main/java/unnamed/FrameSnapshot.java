/*
 * Immutable snapshot of a frame's start time, sample rate and value bounds, plus its entries,
 * copied from the caller's list so that later changes to that list do not reach the snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class FrameSnapshot {
    public final List entries;
    public final long maxValue;
    public final long minValue;
    public final int sampleRate;
    public final long startTime;

    public FrameSnapshot(final long startTime, final int sampleRate, final long minValue, final long maxValue, final ArrayList list) {
        this.startTime = startTime;
        this.sampleRate = sampleRate;
        this.minValue = minValue;
        this.maxValue = maxValue;
        final ArrayList list2 = new ArrayList(list.size());
        for (final Object next : list) {
            // Because entries are copied one at a time through requireNonNull, a null entry throws
            // NullPointerException before the snapshot exists.
            Objects.requireNonNull(next);
            list2.add(next);
        }
        entries = Collections.unmodifiableList(list2);
    }
}
