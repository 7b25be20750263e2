/*
 * Plain mutable fields with no locking. lastCallbackAt starts at -1, not 0.
 */
package unnamed;

/** Callback pacing shared by every live session of a controller. */
public final class CallbackPolicy {
    public long lastCallbackAt = -1L;
    public int callbackCount;
    public boolean suspended;
    public boolean stalled;
}
