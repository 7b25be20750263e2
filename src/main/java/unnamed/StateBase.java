/*
 * Empty abstract base that state types may extend; it declares no members.
 */
package unnamed;

public abstract class StateBase {
}
