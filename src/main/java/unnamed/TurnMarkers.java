/*
 * Plain mutable fields with no locking; the five times start at -1 and segmentCount at 0.
 */
package unnamed;

/** When the current reply generation started, was committed, finalized and completed; -1 is unset. */
public final class TurnMarkers {
    public long generation = -1L;
    public long startedMs = -1L;
    public long committedMs = -1L;
    public long finalizedMs = -1L;
    public long completedMs = -1L;
    public int segmentCount;
}
