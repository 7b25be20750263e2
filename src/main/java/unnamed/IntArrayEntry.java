/*
 * Pairs an int index with an int array held by reference.
 */
package unnamed;

public final class IntArrayEntry {

    public IntArrayEntry(int index, int[] values) {
        this.index = index;
        this.values = values;

    }

    public final int index;

    public final int[] values;
}
