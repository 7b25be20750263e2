/*
 * Holds only the kind number, fixed at construction; no lookup happens here.
 */
package unnamed;

/** Supplies the configuration registered for a component, by kind. */
public final class ConfigSupplier {
    public final int kind;

    public ConfigSupplier(int kind) {
        this.kind = kind;
    }
}
