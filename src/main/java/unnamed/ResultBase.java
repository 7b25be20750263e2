/*
 * Abstract base with no fields or methods; it only gives subclasses a common type.
 */
package unnamed;

public abstract class ResultBase {
}
