/*
 * Two public mutable fields with no behaviour of their own.
 */
package unnamed;

import java.util.AbstractMap;

/** Holds the current still request (I) and the modifier map (L) that DispatchTask2 kinds 13 and 21 read. */
public final class c4 {
    public PlaybackSession I;
    public AbstractMap L;
}
