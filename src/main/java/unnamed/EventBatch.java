/*
 * Mutable holder of BatchEvent items; add appends to the public list, which callers can also read
 * directly.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Events collected for one batch, in the order added.
 */
public final class EventBatch {
    public final ArrayList<BatchEvent> events = new ArrayList<>();

    public final void add(BatchEvent event) {
        events.add(event);
    }
}
