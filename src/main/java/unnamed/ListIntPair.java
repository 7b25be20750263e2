/*
 * Holds a list and an int as a value pair whose equality, hash and text form depend on both.
 */
package unnamed;

import java.util.ArrayList;

public final class ListIntPair extends InterpreterHelpers
{
    public final ArrayList items;
    public final int index;

    public ListIntPair(final ArrayList items, final int index) {
        this.items = items;
        this.index = index;
    }

    @Override
    public final boolean equals(Object items) {
        // Equal only when the other object is a ListIntPair with the same index and a list that is
        // equal by ArrayList.equals.
        if (items instanceof ListIntPair && this.index == ((ListIntPair)items).index) {
            items = ((ListIntPair)items).items;
            if (this.items.equals(items)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: index 2 with an empty list gives 2*31 + 1 = 63.
        return this.index * 31 + this.items.hashCode();
    }

    @Override
    public final String toString() {
        final ArrayList items = this.items;
        final Integer index = this.index;
        final Object[] args = { items, index };
        String[] keys;
        // Field names come from a semicolon-separated key string, and args supplies their values
        // in the same order.
        if ("".length() == 0) {
            keys = new String[0];
        }
        else {
            keys = "".split(";");
        }
        StringBuilder builder = new StringBuilder(ListIntPair.class.getSimpleName());
        builder.append("[");
        int i = 0;

        while (i < keys.length) {
            builder.append(keys[i]);
            builder.append("=");
            builder.append(args[i]);
            // A comma goes between entries but not after the last one, giving the form
            // ListIntPair[k=v, k=v].
            if (i != keys.length - 1) {
                builder.append(", ");
            }
            ++i;
        }
        builder.append("]");
        return builder.toString();
    }
}
