/*
 * A single-method supplier whose get returns Object, so callers cast the result.
 */
package unnamed;

/**
 * Supplies a value on request.
 */
public interface Provider2 {
    Object get();
}
