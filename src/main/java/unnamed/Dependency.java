/*
 * A value key that identifies a needed type together with its kind and mode. equals and hashCode
 * use exactly these three fields, so two dependencies naming the same type, kind and mode are
 * interchangeable in sets and as map keys.
 */
package unnamed;

/**
 * What a component needs: a type, whether it needs one instance (kind 0 or 1) or the set of them
 * (kind 2), and how it is injected (mode 0 direct, other modes through a provider).
 */
public final class Dependency {
    public final Class type;
    public final int kind;
    public final int mode;

    public Dependency(Class type, int kind, int mode) {
        this.type = type;
        this.kind = kind;
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) other;
        return this.type.equals(dependency.type) && this.kind == dependency.kind && this.mode == dependency.mode;
    }

    @Override
    public final int hashCode() {
        // The type's hash is mixed in first, then kind, then mode, each step multiplying by
        // 1000003 and XORing. This matches the fields equals compares.
        return ((this.type.hashCode() ^ 1000003) * 1000003 ^ this.kind) * 1000003 ^ this.mode;
    }
}
