/*
 * Empty abstract class with no members; it can't be instantiated directly.
 */
package unnamed;

public abstract class ErrorFactory {
}
