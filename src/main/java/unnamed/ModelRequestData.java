/*
 * A null list is replaced by a new empty one, so items is never null. A given list is kept as
 * passed, not copied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The model names a request asks for; empty means the defaults of the ModelNames it is matched with. */
public final class ModelRequestData {
    public final List items;

    public ModelRequestData(List items) {
        this.items = items == null ? new ArrayList() : items;
    }
}
