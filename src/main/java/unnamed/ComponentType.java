/*
 * An immutable pairing fixed at construction; the value is untyped, so reading it needs a cast.
 */
package unnamed;

/**
 * A detector creator registration: the options class it serves and the provider of its creator.
 */
public final class ComponentType {
    public final Class key;
    public final Object value;

    public ComponentType(Class key, Object value) {
        this.key = key;
        this.value = value;
    }
}
