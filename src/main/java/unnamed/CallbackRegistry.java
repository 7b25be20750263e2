package unnamed;

import java.util.WeakHashMap;

/** Listeners by identity, each with whether it wants every update; dropped once unreachable. */
public final class CallbackRegistry extends WeakHashMap {
}
