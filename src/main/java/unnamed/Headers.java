/*
 * Wraps a flat array that alternates names and values. It gives indexed access, a case-insensitive
 * lookup, a string form that masks some values, iteration over pair objects and a copy into a
 * builder.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class Headers implements Iterable {
    public final String[] pairs;

    public Headers(String[] pairs2) {
        // The array is stored as given, not copied, so later writes to it show through.
        this.pairs = pairs2;
    }

    public final int size() {
        // Integer division: an odd length such as 5 gives 2 pairs, and the trailing name is
        // ignored.
        return this.pairs.length / 2;
    }

    public final String getName(int i) {
        return this.pairs[i * 2];
    }

    public final String getValue(int i) {
        return this.pairs[(i * 2) + 1];
    }

    public final String findValue(String str) {
        str.getClass();
        String[] strArr = this.pairs;
        // Searches from the last pair, so the latest value for a name wins.
        for (int i = strArr.length - 2; i >= 0; i -= 2) {
            if (str.equalsIgnoreCase(strArr[i])) {
                return strArr[i + 1];
            }
        }
        return null;
    }

    public final boolean equals(Object obj) {
        // Compares the arrays element by element, so the same pairs in another order or case are
        // not equal.
        if ((obj instanceof Headers) && Arrays.equals(this.pairs, ((Headers) obj).pairs)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return Arrays.hashCode(this.pairs);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            String name = getName(i);
            String value = getValue(i);
            sb.append(name);
            sb.append(": ");
            // Sensitive values are masked.
            if (AudioConstants.isSensitive(name)) {
                value = "\u2588\u2588";
            }
            sb.append(value);
            sb.append("\n");
        }
        return sb.toString();
    }

    @Override public final Iterator iterator() {
        int size = size();
        // The iterator walks a snapshot of pairs built now, so later array changes do not affect
        // it.
        HeaderPair[] headerPairArr = new HeaderPair[size];
        for (int i = 0; i < size; i++) {
            headerPairArr[i] = new HeaderPair(getName(i), getValue(i));
        }
        return new PairIterator(headerPairArr);
    }

    public final ComponentList newBuilder() {
        ComponentList componentList = new ComponentList();
        String[] strArr = this.pairs;
        strArr.getClass();
        List<String> asList = Arrays.asList(strArr);
        asList.getClass();
        componentList.items.addAll(asList);

        return componentList;
    }
}
