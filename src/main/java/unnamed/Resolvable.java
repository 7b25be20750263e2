/*
 * Single-method interface whose resolve() returns an untyped Object.
 */
package unnamed;

public interface Resolvable {
    Object resolve();
}
