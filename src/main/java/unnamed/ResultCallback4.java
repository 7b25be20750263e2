/*
 * Single-method consumer; the meaning of the result is up to the implementer.
 */
package unnamed;

/** Takes one result. */
public interface ResultCallback4 {
    void accept(Object result);
}
