/*
 * Both modes wrap one delegateIterator and forward to it; the mode decides what next returns and
 * what remove cleans up. Mode 0 keeps the last raw value collection in lastValues, so remove can
 * empty it after dropping the entry. Mode 1 records the delegate it started on, rechecks it on
 * every hasNext and next, and after each removal calls removeIfEmpty on the WrappedCollection.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Kind 0 walks the entries of a multimap's map view, each value a live view of the key's values.
 * Kind 1 walks the values of a WrappedCollection and fails once the collection has been swapped.
 */
public class MultimapIterator implements Iterator {
    public final int kind;
    public final MultimapAsMap asMap;
    public final WrappedCollection wrapped;
    public final Iterator delegateIterator;
    public final Collection originalDelegate;
    public Collection lastValues;

    public MultimapIterator(MultimapAsMap asMap) {
        this.kind = 0;
        this.asMap = asMap;
        this.wrapped = null;
        this.delegateIterator = asMap.delegate.entrySet().iterator();
        this.originalDelegate = null;
    }

    public MultimapIterator(WrappedCollection wrapped) {
        // List delegates are walked with listIterator() and other collections with iterator().
        // Both start before the first element.
        this(wrapped, wrapped.delegate instanceof List
                ? ((List) wrapped.delegate).listIterator() : wrapped.delegate.iterator());
    }

    public MultimapIterator(WrappedCollection wrapped, Iterator delegateIterator) {
        this.kind = 1;
        this.asMap = null;
        this.wrapped = wrapped;
        this.delegateIterator = delegateIterator;
        this.originalDelegate = wrapped.delegate;
    }

    public final void validateIterator() {
        // refreshIfEmpty runs before the identity check, so a change to wrapped.delegate made by
        // that call is caught too. The check then throws ConcurrentModificationException.
        wrapped.refreshIfEmpty();
        if (wrapped.delegate != originalDelegate) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        if (kind == 1) {
            validateIterator();
        }
        return delegateIterator.hasNext();
    }

    @Override
    public Object next() {
        if (kind == 1) {
            validateIterator();
            return delegateIterator.next();
        }
        Map.Entry entry = (Map.Entry) delegateIterator.next();
        lastValues = (Collection) entry.getValue();
        // The returned entry cannot be changed, and its value is fetched through asMap.get rather
        // than taken raw. The raw collection is kept only so remove can clear it.
        return new AbstractMap.SimpleImmutableEntry(entry.getKey(), asMap.get(entry.getKey()));
    }

    @Override
    public void remove() {
        if (kind == 1) {
            // Mode 1 removal does not revalidate. The element leaves the delegate first, then
            // removeIfEmpty runs on the WrappedCollection.
            delegateIterator.remove();
            wrapped.removeIfEmpty();
            return;
        }
        // remove is allowed once per next: lastValues is reset below, so a second call throws
        // IllegalStateException. The map entry is removed first, then its old value collection is
        // emptied.
        if (lastValues == null) {
            throw new IllegalStateException();
        }
        delegateIterator.remove();
        lastValues.clear();
        lastValues = null;
    }
}
