/*
 * Single-method mapping from one object to another.
 */
package unnamed;

public interface ResultTransformer {
    Object transform(Object input);
}
