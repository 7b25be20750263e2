/*
 * Holds a read-only copy of a list together with a timestamp and a flag. The constructor copies
 * items one by one and throws NullPointerException on any null element, so later changes to the
 * source list do not show here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableSnapshot {
    public final List items;
    public final long timestamp;
    public final boolean enabled;

    public ImmutableSnapshot(ArrayList items, long timestamp, boolean enabled) {
        ArrayList copy = new ArrayList(items.size());
        int count = items.size();
        int index = 0;
        while (index < count) {
            Object item = items.get(index);
            index++;
            Objects.requireNonNull(item);
            copy.add(item);
        }
        this.items = Collections.unmodifiableList(copy);
        this.timestamp = timestamp;
        this.enabled = enabled;
    }
}
