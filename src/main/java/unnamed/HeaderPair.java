/*
 * Pair of two strings, either of which may be null, compared by both.
 */
package unnamed;

import java.util.Objects;

/** A header name and value. */
public final class HeaderPair {
    public final String first;
    public final String second;

    public HeaderPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        // Null-tolerant: two pairs that hold null in the same slots are equal.
        return other instanceof HeaderPair && Objects.equals(((HeaderPair) other).first, first)
                && Objects.equals(((HeaderPair) other).second, second);
    }

    @Override
    public int hashCode() {
        // Null hashes as 0, so (null, null) hashes to 0; equal pairs always get equal hashes.
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        // Example: first Accept and second text/plain print as (Accept, text/plain).
        return "(" + first + ", " + second + ')';
    }
}
