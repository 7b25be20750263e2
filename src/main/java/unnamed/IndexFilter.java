/*
 * Tests whether an int index is accepted, taking a primitive so no boxing happens.
 */
package unnamed;

public interface IndexFilter
{
    boolean test(int index);
}
