/*
 * Turns an Iterable held by either a Session or a TaggedHolder into an iterator that maps each
 * element through a ValueMapper. Any other source fails with ClassCastException in the
 * constructor.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks the items a source holds (TaggedHolder.primary or Session.owner), each passed through
 * the source's mapper (TaggedHolder.secondary or Session.store) as it is returned.
 */
public final class ItemIterator implements Iterator {
    public final Iterator items;
    public final ValueMapper mapper;

    public ItemIterator(Object source) {
        if (source instanceof Session) {
            Session session = (Session) source;
            items = ((Iterable) session.owner).iterator();
            mapper = (ValueMapper) session.store;
        } else {
            TaggedHolder holder = (TaggedHolder) source;
            items = ((Iterable) holder.primary).iterator();
            mapper = (ValueMapper) holder.secondary;
        }
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        // Each element is mapped only when next is called, so hasNext never calls the mapper.
        return mapper.apply(items.next());
    }
}
