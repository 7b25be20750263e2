package unnamed;

import java.util.HashMap;

/**
 * Cache of reflection lookups by name, shared by the cursors sliced from one parcel.
 */
public final class KeyCache extends HashMap {
}
