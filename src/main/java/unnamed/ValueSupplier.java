/*
 * Single-method source returning an untyped Object on each call.
 */
package unnamed;

/**
 * Computes a value when asked.
 */
public interface ValueSupplier {
    Object get();
}
