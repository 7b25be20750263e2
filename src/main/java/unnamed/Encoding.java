/*
 * Value object wrapping a non-null name; equality and the hash depend only on the name.
 */
package unnamed;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // If AppLog.require returns, throw null raises a NullPointerException, so no instance ever
        // holds a null name.
        if (name == null) {
            AppLog.require("name is null");
            throw null;
        }

        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;

        Encoding encoding = (Encoding) o;

        if (!name.equals(encoding.name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return name.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return CameraStateUtils.appendTwo(new StringBuilder(
                "Encoding{name=\""), name, "\"}");
    }
}
