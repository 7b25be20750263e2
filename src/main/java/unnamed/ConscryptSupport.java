/*
 * Tells whether the running Conscrypt is 2.1.0 or newer.
 */
package unnamed;

import org.conscrypt.Conscrypt;

/** Conscrypt version check: 2.1.0 or later is needed. */
public final class ConscryptSupport {
    private ConscryptSupport() {
    }

    public static boolean isVersionSupported() {
        Conscrypt.Version version = Conscrypt.version();
        // Worked cases: 3.0.0 gives true at the major check, 2.0.5 gives false at the minor check,
        // and 2.1.0 reaches the patch check.
        if (version.major() != 2) {
            return version.major() > 2;
        }
        if (version.minor() != 1) {
            return version.minor() > 1;
        }
        return version.patch() >= 0;
    }
}
