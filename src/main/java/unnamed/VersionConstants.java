/*
 * Compile-time constant, inlined into every class that reads it.
 */
package unnamed;

/** The Play services version this client is built against. */
public final class VersionConstants {
    public static final int CLIENT_VERSION = 12451000;
}
