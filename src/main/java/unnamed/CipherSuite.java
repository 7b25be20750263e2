/*
 * Wraps a suite name that toString returns unchanged; the static registry is one insertion-ordered
 * map shared across the process.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * A TLS cipher suite by its Java name. FontMatcher keeps one instance per name in registry.
 */
public final class CipherSuite {
    public static final LinkedHashMap registry = new LinkedHashMap();
    public final String javaName;

    public CipherSuite(String javaName) {
        this.javaName = javaName;
    }

    @Override
    public final String toString() {
        return javaName;
    }
}
