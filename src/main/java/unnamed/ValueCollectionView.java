/*
 * Exposes the values of a DetectionResult2 as a Collection, reading slot 1 of each entry through
 * valueAt, ValueIterator and toArrayImpl. Adding is refused, while removal and clearing write
 * through to the backing store, so changes show both ways.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class ValueCollectionView implements Collection {
  public final DetectionResult2 backing;

  public ValueCollectionView(DetectionResult2 backing) {
    this.backing = backing;
  }

  @Override
  public final boolean add(Object obj) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void clear() {
    backing.clear();
  }

  @Override
  public final boolean contains(Object obj) {
    // Membership is decided by the backing indexOf, so it follows whatever equality that search
    // uses.
    return backing.indexOf(obj) >= 0;
  }

  @Override
  public final boolean containsAll(Collection collection) {
    for (Object item : collection) {
      if (!contains(item)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean isEmpty() {
    return backing.size() == 0;
  }

  @Override
  public final Iterator iterator() {
    return new ValueIterator(backing, 1);
  }

  @Override
  public final boolean remove(Object obj) {
    DetectionResult2 target = backing;
    // Removes one entry, the one indexOf reports; others holding an equal value stay.
    int index = target.indexOf(obj);
    if (index >= 0) {
      target.removeAt(index);
      return true;
    }
    return false;
  }

  @Override
  public final boolean removeAll(Collection collection) {
    DetectionResult2 target = backing;
    boolean changed = false;
    int size = target.size();
    for (int i = 0; i < size; i++) {
      if (collection.contains(target.valueAt(i, 1))) {
        // After removeAt, i and size step back so index i is checked again and the loop bound
        // tracks the smaller store; example: removing at i 2 of 5 rechecks 2 with size 4.
        target.removeAt(i);
        i--;
        size--;
        changed = true;
      }
    }
    return changed;
  }

  @Override
  public final boolean retainAll(Collection collection) {
    DetectionResult2 target = backing;
    boolean changed = false;
    int size = target.size();
    for (int i = 0; i < size; i++) {
      // Mirrors removeAll with the test inverted: entries whose value the argument lacks are
      // removed.
      if (!collection.contains(target.valueAt(i, 1))) {
        target.removeAt(i);
        i--;
        size--;
        changed = true;
      }
    }
    return changed;
  }

  @Override
  public final int size() {
    return backing.size();
  }

  @Override
  public final Object[] toArray() {
    DetectionResult2 target = backing;
    int size = target.size();
    Object[] result = new Object[size];
    for (int i = 0; i < size; i++) {
      result[i] = target.valueAt(i, 1);
    }
    return result;
  }

  @Override
  public final Object[] toArray(Object[] array) {
    return backing.toArrayImpl(array, 1);
  }
}
