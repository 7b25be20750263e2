/*
 * Single-method interface mapping one object to another, usable as a lambda target.
 */
package unnamed;

public interface Mapper {
   Object apply(Object input);
}
