/*
 * An immutable record of one finished key-store operation, which KeyEventListener reads to choose
 * the page update. For validation events, state carries the check's result.
 */
package unnamed;

/**
 * The end of a key operation: its run number, the operation, the slot (and for a move the target
 * slot), whether it succeeded, and the stamp it must still match when delivered.
 */
public final class KeyStoreEvent {
    public final long id;
    public final Work work;
    public final int slot;
    public final int target;
    public final boolean success;
    public final VersionStamp version;
    public final String message;
    public final KeyState state;

    public KeyStoreEvent(long id, Work work, int slot, int target, boolean success, VersionStamp version, String message) {
        // This form leaves state null, as the operations other than key checks need.
        this(id, work, slot, target, success, version, message, null);
    }

    /** state is the state a key check found; null for the other operations. */
    public KeyStoreEvent(long id, Work work, int slot, int target, boolean success, VersionStamp version, String message, KeyState state) {
        this.id = id;
        this.work = work;
        this.slot = slot;
        this.target = target;
        this.success = success;
        this.version = version;
        this.message = message;
        this.state = state;
    }
}
