/*
 * Turns a hostname and the chain sent for it into a new chain list.
 */
package unnamed;

import java.util.List;

/**
 * Turns the certificate chain a server sent for a host into a clean chain that ends at a
 * trusted root.
 */
public abstract class wg1 {
    public abstract List a(String hostname, List chain);
}
