/*
 * Pairs a table with an index; contains passes the key and value to the table's enqueue and
 * returns its result, without using the index.
 */
package unnamed;

public final class Lookup
{
    public final int index;

    public final AsyncWriter table;

    public Lookup(AsyncWriter table, int index)
    {
        this.index = index;
        this.table = table;
    }

    public final boolean contains(long key, String value)
    {
        int index = this.index;

        return table.enqueue(key, value);
    }
}
