/*
 * A value key whose equality and hash combine both parts, so two keys built from equal parts find
 * the same cache entry.
 */
package unnamed;

import java.util.Objects;

/** Key of a remembered translation: the text state it was made under and the normalized text. */
public final class CacheKey2 {
    public final TimedKeyTriple key;
    public final String screen;

    public CacheKey2(TimedKeyTriple key, String screen) {
        this.key = key;
        this.screen = screen;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CacheKey2)) {
            return false;
        }
        CacheKey2 other = (CacheKey2) o;
        // Objects.equals lets either part be null. Two keys that both hold null in the same part
        // are equal.
        return Objects.equals(key, other.key) && Objects.equals(screen, other.screen);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(key, screen);
    }
}
