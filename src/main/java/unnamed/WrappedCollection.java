/*
 * A List view of the values stored under one key in a multimap's backingMap, kept in step with
 * that map. Each operation first calls refreshIfEmpty to adopt a collection put into the map after
 * this view went empty. Adding to an empty view registers the delegate under the key, and emptying
 * it removes the key. Sublists carry a parent and route both map updates upward.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class WrappedCollection extends AbstractCollection implements List {
  public final Object key;
  public Collection delegate;
  public final WrappedCollection parent;
  /**
   * The parent's delegate as captured at construction; refreshIfEmpty compares against it to
   * detect that the parent swapped its collection.
   */
  public final Collection parentDelegate;
  public final MultimapBase multimap;
  public final MultimapBase parentMultimap;

  public WrappedCollection(MultimapBase multimap,
      Object key, List delegate, WrappedCollection parent) {
    this.parentMultimap = multimap;
    this.multimap = multimap;
    this.key = key;
    this.delegate = delegate;
    this.parent = parent;
    this.parentDelegate = (parent == null) ? null : parent.delegate;
  }

  @Override
  public final boolean add(Object o) {
    // Refreshing first makes the emptiness check reflect the current map entry, so an add to an
    // empty view registers it under the key.
    refreshIfEmpty();
    boolean wasEmpty = delegate.isEmpty();
    boolean changed = delegate.add(o);
    if (changed) {
      if (wasEmpty) {
        addToMap();
        return true;
      }
      return true;
    }
    return false;
  }

  @Override
  public final boolean addAll(int index, Collection c) {
    if (c.isEmpty()) {
      return false;
    }
    // size() runs refreshIfEmpty, so oldSize is measured on the current delegate before the
    // insert.
    int oldSize = size();
    boolean changed = ((List) delegate).addAll(index, c);
    if (changed && oldSize == 0) {
      addToMap();
      return true;
    }
    return changed;
  }

  public final void addToMap() {
    if (parent != null) {
      parent.addToMap();
    } else {
      // Only a view without a parent writes to backingMap, storing its own delegate; a view with a
      // parent defers upward.
      multimap.backingMap.put(key, delegate);
    }
  }

  public final void refreshIfEmpty() {
    if (parent != null) {
      parent.refreshIfEmpty();
      // Example: a sublist is taken from an empty view, then a new collection is put under the
      // key; the parent's refresh adopts it, its delegate no longer matches parentDelegate, and
      // the sublist throws.
      if (parent.delegate != parentDelegate) {
        throw new ConcurrentModificationException();
      }
    } else if (delegate.isEmpty()) {
      Collection newDelegate = (Collection) multimap.backingMap.get(key);
      if (newDelegate != null) {
        this.delegate = newDelegate;
      }
    }
  }

  @Override
  public final void clear() {
    // An empty view returns early, so clearing it never touches backingMap.
    if (size() == 0) {
      return;
    }
    delegate.clear();
    removeIfEmpty();
  }

  @Override
  public final boolean contains(Object o) {
    refreshIfEmpty();
    return delegate.contains(o);
  }

  @Override
  public final boolean containsAll(Collection c) {
    refreshIfEmpty();
    return delegate.containsAll(c);
  }

  public final void removeIfEmpty() {
    if (parent != null) {
      parent.removeIfEmpty();
    } else if (delegate.isEmpty()) {
      // Dropping the key once the last value is gone keeps empty collections out of the map.
      multimap.backingMap.remove(key);
    }
  }

  @Override
  public final boolean equals(Object obj) {
    // The identity check skips the refresh; otherwise the delegate list's own equals decides, so
    // any List with the same elements in order compares equal.
    if (obj == this) {
      return true;
    }
    refreshIfEmpty();
    return delegate.equals(obj);
  }

  @Override
  public final Object get(int index) {
    refreshIfEmpty();
    return ((List) delegate).get(index);
  }

  @Override
  public final int hashCode() {
    refreshIfEmpty();
    return delegate.hashCode();
  }

  @Override
  public final int indexOf(Object o) {
    refreshIfEmpty();
    return ((List) delegate).indexOf(o);
  }

  @Override
  public final Iterator iterator() {
    refreshIfEmpty();
    return new MultimapIterator(this);
  }

  @Override
  public final int lastIndexOf(Object o) {
    refreshIfEmpty();
    return ((List) delegate).lastIndexOf(o);
  }

  @Override
  public final ListIterator listIterator() {
    refreshIfEmpty();
    return new OwnedListIterator(this);
  }

  @Override
  public final Object remove(int index) {
    refreshIfEmpty();
    Object result = ((List) delegate).remove(index);
    removeIfEmpty();
    return result;
  }

  @Override
  public final boolean removeAll(Collection c) {
    if (c.isEmpty()) {
      return false;
    }
    int oldSize = size();
    boolean changed = delegate.removeAll(c);
    if (changed) {
      int newSize = delegate.size();
      removeIfEmpty();
    }
    return changed;
  }

  @Override
  public final boolean retainAll(Collection c) {
    c.getClass();
    int oldSize = size();
    boolean changed = delegate.retainAll(c);
    if (changed) {
      int newSize = delegate.size();
      removeIfEmpty();
    }
    return changed;
  }

  @Override
  public final Object set(int index, Object element) {
    refreshIfEmpty();
    return ((List) delegate).set(index, element);
  }

  @Override
  public final int size() {
    refreshIfEmpty();
    return delegate.size();
  }

  @Override
  public final List subList(int fromIndex, int toIndex) {
    refreshIfEmpty();
    List subList = ((List) delegate).subList(fromIndex, toIndex);
    // A sublist of a sublist reuses that sublist's parent rather than nesting under it.
    WrappedCollection collection = (parent == null) ? this : parent;
    // WrappedList is chosen when the underlying sublist implements RandomAccess, WrappedCollection
    // otherwise.
    return (subList instanceof RandomAccess)
        ? new WrappedList(parentMultimap, key, subList, collection)
        : new WrappedCollection(parentMultimap, key, subList, collection);
  }

  @Override
  public final String toString() {
    refreshIfEmpty();
    return delegate.toString();
  }

  @Override
  public final ListIterator listIterator(int index) {
    refreshIfEmpty();
    return new OwnedListIterator(this, index);
  }

  @Override public final boolean remove(Object o) {
      refreshIfEmpty();
      boolean changed = delegate.remove(o);
      if (changed) {
        removeIfEmpty();
        return true;
      }
      return false;
    }
    @Override public final void add(int index, Object o) {
      refreshIfEmpty();
      // Emptiness is read before the insert; only a view that was empty registers its delegate.
      boolean wasEmpty = delegate.isEmpty();
      ((List) delegate).add(index, o);
      if (wasEmpty) {
        addToMap();
      }
    }
    @Override public final boolean addAll(Collection c) {
      if (c.isEmpty()) {
        return false;
      }
      int oldSize = size();
      boolean changed = delegate.addAll(c);
      if (changed) {
        int newSize = delegate.size();
        if (oldSize == 0) {
          addToMap();
        }
        return true;
      }
      return false;
    }
}
