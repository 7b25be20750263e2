/*
 * A set view over a multimap's map, with the mode chosen by the constructor. Kind 0 hands
 * iteration to MultimapIterator and checks membership in the map's entry set; kind 1 yields the
 * keys. Both kinds remove through multimap.backingMap and then clear the removed value collection,
 * so any view still holding that collection sees it empty. size is always the map's size.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Kind 0: the entry set of a multimap's map view. Kind 1: the key set of a multimap; removing a key
 * drops all of its values.
 */
public final class EntrySetView extends AbstractSet {
    public final int kind;
    public final MultimapAsMap asMap;
    public final MultimapBase multimap;
    public final Map map;

    public EntrySetView(MultimapAsMap asMap) {
        this.kind = 0;
        this.asMap = asMap;
        this.multimap = asMap.multimap;
        this.map = asMap.delegate;
    }

    public EntrySetView(MultimapBase multimap, Map map) {
        this.kind = 1;
        this.asMap = null;
        this.multimap = multimap;
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        if (kind == 0) {
            return new MultimapIterator(asMap);
        }
        final Iterator entries = map.entrySet().iterator();
        return new Iterator() {
            Map.Entry current;

            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                current = (Map.Entry) entries.next();
                return current.getKey();
            }

            @Override
            public void remove() {
                // remove is allowed once per next, as the Iterator contract requires; a second
                // call throws.
                if (current == null) {
                    throw new IllegalStateException();
                }
                Collection values = (Collection) current.getValue();
                entries.remove();
                values.clear();
                current = null;
            }
        };
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        try {
            return kind == 0 ? map.entrySet().contains(o) : map.containsKey(o);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean remove(Object o) {
        // Checking contains first means an absent object returns false without touching
        // backingMap.
        if (!contains(o)) {
            return false;
        }
        Object key = kind == 0 ? ((Map.Entry) o).getKey() : o;
        Collection values = (Collection) multimap.backingMap.remove(key);
        if (values != null) {
            values.clear();
        }
        return true;
    }
}
