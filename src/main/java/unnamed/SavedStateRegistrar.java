/*
 * Registers this object in the owner's entry map under a fixed saved-state key. When the key is
 * absent, a new LinkedEntry is appended at the tail and the size is incremented. When the key is
 * already present, registration fails.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class SavedStateRegistrar {
    public final LinkedHashSet providers = new LinkedHashSet<>();

    public SavedStateRegistrar(TaskQueue owner) {
        AbstractEntryMap map = (AbstractEntryMap) owner.entries;
        LinkedEntry entry = map.getEntry("androidx.savedstate.Restarter");
        SavedStateRegistrar existing;
        if (entry != null) {
            existing = (SavedStateRegistrar) entry.value;
        } else {
            existing = null;
            LinkedEntry newEntry = new LinkedEntry("androidx.savedstate.Restarter", this);
            map.size++;
            LinkedEntry last = map.tail;
            // An empty list has no tail, so the new entry becomes both head and tail. Otherwise it
            // is linked after the old tail in both directions.
            if (last == null) {
                map.head = newEntry;
                map.tail = newEntry;
            } else {
                last.next = newEntry;
                newEntry.prev = last;
                map.tail = newEntry;
            }
        }
        if (existing != null) {
            AppLog.fail("SavedStateProvider with the given key is already registered");
            throw null;
        }
    }
}
