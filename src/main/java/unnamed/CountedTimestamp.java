/*
 * Plain mutable holder of a long elapsedMs value and an int count.
 */
package unnamed;

public final class CountedTimestamp {

    public long elapsedMs;

    public int count;

}
