/*
 * Map key wrapping one name: equality and hash both come from the string. The name must be
 * non-null, because equals and hashCode call methods on it.
 */
package unnamed;

public final class LibraryKey {
    public final String name;

    public LibraryKey(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof LibraryKey && ((LibraryKey) o).name.equals(name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }
}
