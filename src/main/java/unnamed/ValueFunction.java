/*
 * Single-method interface mapping one untyped input to one untyped output.
 */
package unnamed;

/** Turns a result into the value of the next step. */
public interface ValueFunction {
    Object applyValue(Object input);
}
