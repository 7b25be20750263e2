/*
 * List iterator over a WrappedCollection's list that forwards each ListIterator call to the
 * delegate iterator held by MultimapIterator, calling validateIterator first. Adding through it
 * also registers the owner in its map when the list was empty before the add.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

/**
 * {@link java.util.ListIterator} that wraps the iterator of the underlying
 * list.
 */
public final class OwnedListIterator extends MultimapIterator
    implements ListIterator {

  public final WrappedCollection owner;

  public OwnedListIterator(WrappedCollection owner, int index) {
    // Casts the owner's delegate to List to start iteration at index, so the delegate must be a
    // List.
    super(owner, ((List) owner.delegate).listIterator(index));
    this.owner = owner;
  }

  public OwnedListIterator(WrappedCollection owner) {
    super(owner);
    this.owner = owner;
  }

  @Override
  public void add(Object value) {
    // Emptiness is read before the add, since afterwards the owner is never empty; only the first
    // element added to an empty collection triggers addToMap.
    boolean wasEmpty = owner.isEmpty();
    validateIterator();
    ((ListIterator) delegateIterator).add(value);
    if (wasEmpty) {
      owner.addToMap();
    }
  }

  @Override
  public boolean hasPrevious() {
    validateIterator();
    return ((ListIterator) delegateIterator).hasPrevious();
  }

  @Override
  public int nextIndex() {
    validateIterator();
    return ((ListIterator) delegateIterator).nextIndex();
  }

  @Override
  public Object previous() {
    validateIterator();
    return ((ListIterator) delegateIterator).previous();
  }

  @Override
  public int previousIndex() {
    validateIterator();
    return ((ListIterator) delegateIterator).previousIndex();
  }

  @Override
  public void set(Object value) {
    validateIterator();
    ((ListIterator) delegateIterator).set(value);
  }
}
