/*
 * Declares a final CallListener subclass that adds no members of its own.
 */
package unnamed;

public final class ArgumentGuard extends CallListener {
}
