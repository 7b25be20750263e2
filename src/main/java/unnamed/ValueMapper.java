/*
 * Single-method interface that turns one object into another, usable as a lambda.
 */
package unnamed;

public interface ValueMapper {
  Object apply(Object obj);
}
