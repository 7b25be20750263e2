/*
 * Static checks only; the private constructor prevents instances.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** Checks on client settings. */
public final class ClientDefaults {
    private ClientDefaults() {
    }

    /** Whether the model is one of the models that requests of this mode may use. */
    public static boolean isAllowed(int mode, String model) {
        // An exact match against the mode's list, so the model must equal one of its entries.
        return Arrays.asList(EndpointNames.forMode(mode)).contains(model);
    }

    /** Rejects a protocol list; the message is followed by the list. */
    public static void check(List protocols, String message) {
        // Always throws; e.g. the message "bad: " with the list [h2] gives "bad: [h2]".
        throw new IllegalArgumentException(message + protocols);
    }
}
