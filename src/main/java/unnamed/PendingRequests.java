package unnamed;

import java.util.HashMap;

// Callbacks waiting for a font load, by request key.
public final class PendingRequests extends HashMap<Object, Object> {
}
