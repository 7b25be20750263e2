/*
 * Declares UNSET as 0 and, when the class loads, checks the seventeen stream event names for
 * duplicates. The first repeated name is reported with a "duplicate element: " prefix and checking
 * stops there.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

public abstract class StreamEventTypes {
    public static final int UNSET;

    static {
        UNSET = 0;
        String[] names = {"START", "STOP", "GO_AWAY", "PRECONNECT_START", "PRECONNECT_READY", "PRECONNECT_CANCELLED",
                "HANDOFF_BOUNDARY", "HANDOFF_PROMOTED", "HANDOFF_FALLBACK", "SETUP_COMPLETE", "GENERATION_COMPLETE",
                "TURN_COMPLETE", "FLUSH", "OUTPUT_INVALIDATED", "SOURCE_CUTOVER", "PLAYBACK_GAP_START",
                "PLAYBACK_GAP_END"};
        HashSet set = new HashSet<>(17);
        boolean unique = true;
        // The bound of 17 matches the length of the names array.
        for (int i = 0; i < 17; i++) {
            String name = names[i];
            Objects.requireNonNull(name);
            if (!set.add(name)) {
                AppLog.reportPrefixed(name, "duplicate element: ");
                unique = false;
                break;
            }
        }
        if (unique) {
            Collections.unmodifiableSet(set);
        }
    }
}
