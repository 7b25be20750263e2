/*
 * A read-only collection base. Every mutator throws UnsupportedOperationException whatever the
 * kind, and subclasses supply the elements through fill and backing-array hooks. toArray follows
 * the Collection contract: it reuses the caller's array when it is large enough, and otherwise
 * either copies a range straight out of a backing array or allocates a fresh array of the caller's
 * runtime type and fills it. kind picks the hook family: 0 uses backingArray, startIndex, endIndex
 * and fillFromStart, and any other value uses backingArray1, startOffset, endOffset and
 * fillFromEnd.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

@SuppressWarnings({"rawtypes"})
public abstract class FixedArrayCollection extends AbstractCollection implements Serializable {
    // kind is fixed at construction and picks which set of array hooks toArray calls. Only 0
    // differs, and every other value behaves like 1.
    public final int kind;
    public FixedArrayCollection(int kind) { this.kind = kind; }
    // add, remove, addAll, removeAll, retainAll and clear all throw UnsupportedOperationException
    // for every kind, so the contents can only come from the subclass.
    @Override
    public final boolean add(Object o) {
        switch (kind) {
            case 0: throw new UnsupportedOperationException();
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
    @Override
    public final boolean remove(Object o)          {
        switch (kind) {
            case 0: throw new UnsupportedOperationException();
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
    @Override
    public final boolean addAll(Collection c) {
        switch (kind) {
            case 0: throw new UnsupportedOperationException();
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
    @Override
    public final boolean removeAll(Collection c) {
        switch (kind) {
            case 0: throw new UnsupportedOperationException();
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
    @Override
    public final boolean retainAll(Collection c) {
        switch (kind) {
            case 0: throw new UnsupportedOperationException();
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
    @Override
    public final void clear() {
        switch (kind) {
            case 0: throw new UnsupportedOperationException();
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
    // This may return null when there is no array to copy from directly. When it is non-null,
    // toArray copies the half-open range from startIndex to endIndex out of it.
    public abstract Object[] backingArray();
    // As defined here, this returns null for every kind, so kinds other than 0 always take the
    // allocate-and-fill path unless a subclass overrides it. When it returns null, startOffset and
    // endOffset are never called.
    public Object[] backingArray1() {
        switch (kind) {
            case 1: return null;
            default: return null;
        }
    }
    public abstract int startIndex();
    public int startOffset() {
        switch (kind) {
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
    public abstract int endIndex();
    public int endOffset() {
        switch (kind) {
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
    // Spliterators.spliterator takes the size from size(), walks the elements with iterator(), and
    // adds the listed IMMUTABLE, NONNULL and ORDERED flags.
    @Override
    public final Spliterator spliterator() {
        switch (kind) {
            case 0: return Spliterators.spliterator(this, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
            case 1: return Spliterators.spliterator(this, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
            default: return Spliterators.spliterator(this, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
        }
    }

    // Both fill hooks must write the collection's elements into dst starting at index 0. toArray
    // ignores their int result.
    public abstract int fillFromStart(Object[] dst);
    public abstract int fillFromEnd(Object[] dst);

    // Each is an empty Object[] passed to toArray(Object[]) so that the no-argument form returns a
    // plain Object[].
    public static final Object[] emptyArray = new Object[0];
    public static final Object[] emptyArray1 = new Object[0];
    public static final Object[] emptyArray2 = new Object[0];

    @Override
    public final Object[] toArray(Object[] a) {
        switch (kind) {
            case 0: {
                if (a == null) {
                    throw new NullPointerException();
                }
                // For example, with a caller array of length 2 and a size of 5, a non-null backing
                // array is copied over its index range into an array of the caller's class.
                // Otherwise a fresh length-5 array is allocated and filled.
                int n = a.length, m = size();
                if (n < m) { // not enough room in array
                    final Object[] src;
                    if ((src = backingArray()) != null) {
                        return (Object[]) Arrays.copyOfRange(src, startIndex(), endIndex(), a.getClass());
                    }
                    if (n != 0) {
                        // Cutting the array to length 0 first means the next copyOf pads with
                        // nulls only. None of the caller's old elements are carried into the new
                        // array, yet its runtime class is kept.
                        a = Arrays.copyOf(a, 0); // 0-filled and already correct class
                    }
                    a = Arrays.copyOf(a, m); // allocate new array of enough room
                } else {
                    if (n > m) {
                        // When the array is larger than needed, a null goes right after the last
                        // element, as the Collection contract asks. For example, length 5 and size
                        // 3 set a[3] to null and leave a[4] alone.
                        a[m] = null; // null-terminate extra room
                    }
                }
                // The fill writes exactly size() elements into the array, whether it was reused or
                // newly allocated.
                fillFromStart(a);
                return a;
            }
            case 1: {
                if (a == null) {
                    throw new NullPointerException();
                }
                int n = a.length, m = size();
                if (n < m) { // not enough room in array
                    final Object[] src;
                    if ((src = backingArray1()) != null) {
                        return (Object[]) Arrays.copyOfRange(src, startOffset(), endOffset(), a.getClass());
                    }
                    if (n != 0) {
                        a = Arrays.copyOf(a, 0); // 0-filled and already correct class
                    }
                    a = Arrays.copyOf(a, m); // allocate new array of enough room
                } else {
                    if (n > m) {
                        a[m] = null; // null-terminate extra room
                    }
                }
                // Kinds other than 0 fill through fillFromEnd but otherwise follow the same sizing
                // steps.
                fillFromEnd(a);
                return a;
            }
            default: {
                if (a == null) {
                    throw new NullPointerException();
                }
                int n = a.length, m = size();
                if (n < m) { // not enough room in array
                    final Object[] src;
                    if ((src = backingArray1()) != null) {
                        return (Object[]) Arrays.copyOfRange(src, startOffset(), endOffset(), a.getClass());
                    }
                    if (n != 0) {
                        a = Arrays.copyOf(a, 0); // 0-filled and already correct class
                    }
                    a = Arrays.copyOf(a, m); // allocate new array of enough room
                } else {
                    if (n > m) {
                        a[m] = null; // null-terminate extra room
                    }
                }
                fillFromEnd(a);
                return a;
            }
        }
    }

    // For an empty collection, n and m are both 0, so no array is allocated and the shared static
    // empty array itself is returned. Otherwise a new Object[] of size() is made.
    @Override
    public final Object[] toArray() {
        switch (kind) {
            case 0: {
                return toArray(emptyArray);
            }
            case 1: {
                return toArray(emptyArray1);
            }
            default: {
                return toArray(emptyArray2);
            }
        }
    }

}
