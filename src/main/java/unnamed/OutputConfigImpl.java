/*
 * Value wrapper whose equality and hash come only from the wrapped object, so wrappers around
 * equal configs match in hash sets.
 */
package unnamed;

import java.util.Objects;

/** An output configuration, compared by what it wraps. */
public class OutputConfigImpl {
    public final Object config;

    public OutputConfigImpl(Object config) {
        this.config = config;
    }

    @Override
    public final boolean equals(Object obj) {
        // Also matches subclasses, since instanceof is used; two null configs are equal.
        return obj instanceof OutputConfigImpl && Objects.equals(this.config, ((OutputConfigImpl) obj).config);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.config);
    }
}
