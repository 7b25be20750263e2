/*
 * Plain mutable fields with no locking of their own. counter is created with the slot and never
 * replaced.
 */
package unnamed;

/** Per-model speech slot: requests in flight, the earliest next start, and start bookkeeping. */
public final class ModelSlotState {
    public int inFlight;
    public long nextAllowedAt;
    public final CountedTimestamp counter = new CountedTimestamp();
}
