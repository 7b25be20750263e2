/*
 * Holds one wg1 instance for connections to use; nothing else is stored or checked.
 */
package unnamed;

/** Certificate checks for connections: the cleaner that turns a server's chain into a trusted one. */
public final class ChainCheckConfig {
    public final wg1 cleaner;

    public ChainCheckConfig(wg1 cleaner) {
        this.cleaner = cleaner;
    }
}
