/*
 * Exposes the first pair of a backing array of alternating keys and values as a one-element list
 * of immutable map entries.
 */
package unnamed;

import java.util.AbstractMap;

public final class ImmutableEntryList extends UnmodifiableList {
    public final BackingList backing;

    public ImmutableEntryList(BackingList backingList) {
        super();
        this.backing = backingList;
    }

    @Override // unnamed.UnmodifiableList
    public final Object get(int i) {
        IndexChecks.checkIndex(i, 1);
        Object[] objArr = (Object[]) this.backing.keyValues;
        // Entry i sits at 2i and 2i+1, and each getClass() call throws on a null key or value
        // before any entry is built.
        int i2 = i + i;
        Object obj = objArr[i2];
        obj.getClass();
        Object obj2 = objArr[i2 + 1];
        obj2.getClass();
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override // unnamed.UnmodifiableList
    public final int size() {
        return 1;
    }
}
