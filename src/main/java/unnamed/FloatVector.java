/*
 * Stores floats in a growable primitive array behind the java.util List interface, boxing them
 * only in the Object-typed methods. size counts the used slots, while array.length is the
 * capacity. Every mutating method first calls ensureMutable, and most structural changes bump
 * modCount. Indexes out of range are passed to AppLog.report along with the index and the size.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class FloatVector extends MutableListBase implements RandomAccess, FloatSequence
{
    /**
     * A shared instance built with mutable set to false and a zero-length array.
     */
    public static final FloatVector EMPTY;
    public float[] array;
    public int size;

    static {
        EMPTY = new FloatVector(new float[0], 0, false);
    }

    public FloatVector(final float[] array, final int size, final boolean mutable) {
        super(mutable);
        this.array = array;
        this.size = size;
    }

    @Override
    public final ViewList copyWithCapacity(final int n) {
        if (n >= this.size) {
            return new FloatVector(Arrays.copyOf(this.array, n), this.size, true);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final void add(final int n, final Object o) {
        final float float1 = (float)o;
        this.ensureMutable();
        // n may equal size, which appends at the end.
        if (n >= 0 && n <= this.size) {
            int size = this.size;
            final float[] array = this.array;
            if (size < array.length) {
                // With spare capacity, the tail is shifted one slot right in place to open index
                // n.
                System.arraycopy(array, n, array, n + 1, size - n);
            }
            else {
                // When full, the array grows to one and a half times plus one, for example from 4
                // to 7, and the head and tail are copied around the gap at n.
                size = (size * 3 / 2 + 1);
                final float[] array2 = new float[size];
                System.arraycopy(array, 0, array2, 0, n);
                System.arraycopy(this.array, n, array2, n + 1, this.size - n);
                this.array = array2;
            }
            this.array[n] = float1;
            ++this.size;
            ++this.modCount;
            return;
        }
        AppLog.report(InterpreterHelpers.concatWithIndexes(n, this.size, "Index:", ", Size:"));
    }

    @Override
    public final boolean addAll(final Collection collection) {
        this.ensureMutable();
        final Charset charset = CharsetHolder.CHARSET;
        // Calling getClass makes a null collection throw NullPointerException before any work is
        // done.
        collection.getClass();
        if (!(collection instanceof FloatVector)) {
            // Other collection types are added element by element through the superclass.
            return super.addAll(collection);
        }
        final FloatVector other = (FloatVector)collection;
        final int size = other.size;
        if (size == 0) {
            return false;
        }
        final int size2 = this.size;
        // Guards the sum against int overflow; for example, a size of Integer.MAX_VALUE - 1 plus 2
        // more would wrap negative.
        if (Integer.MAX_VALUE - size2 < size) {
            throw new OutOfMemoryError();
        }
        final int n = size2 + size;
        final float[] array = this.array;
        if (n > array.length) {
            // Grows to exactly the needed length rather than using the 3/2 rule of single adds.
            this.array = Arrays.copyOf(array, n);
        }
        System.arraycopy(other.array, 0, this.array, this.size, other.size);
        this.size = n;
        ++this.modCount;
        return true;
    }

    public final void addFloat(final float n) {
        this.ensureMutable();
        final int size = this.size;
        // Uses the same growth as add, so a full array of size 10 becomes capacity 16.
        if (size == this.array.length) {
            final float[] array = new float[size * 3 / 2 + 1];
            System.arraycopy(this.array, 0, array, 0, size);
            this.array = array;
        }
        this.array[this.size++] = n;
    }

    @Override
    public final boolean contains(final Object o) {
        return this.indexOf(o) != -1;
    }

    public final void ensureIndexInRange(final int n) {
        // Valid indexes run from 0 to size minus 1; slots past size may hold leftover values and
        // are not part of the list.
        if (n >= 0 && n < this.size) {
            return;
        }
        AppLog.report(InterpreterHelpers.concatWithIndexes(n, this.size, "Index:", ", Size:"));
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FloatVector)) {
            // Lists of other types fall back to the superclass comparison.
            return super.equals(o);
        }
        final FloatVector other = (FloatVector)o;
        if (this.size != other.size) {
            return false;
        }
        final float[] otherArray = other.array;
        for (int i = 0; i < this.size; ++i) {
            // Compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ, which matches
            // hashCode.
            if (Float.floatToIntBits(this.array[i]) != Float.floatToIntBits(otherArray[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(final int n) {
        this.ensureIndexInRange(n);
        return this.array[n];
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        for (int i = 0; i < this.size; ++i) {
            // Uses the 31-multiplier scheme of List.hashCode, but over the raw float bits; an
            // empty vector hashes to 1.
            hash = hash * 31 + Float.floatToIntBits(this.array[i]);
        }
        return hash;
    }

    @Override
    public final int indexOf(final Object o) {
        if (o instanceof Float) {
            final float floatValue = (float)o;
            for (int size = this.size, i = 0; i < size; ++i) {
                // Uses ==, unlike equals, so a NaN is never found and 0.0f matches -0.0f.
                if (this.array[i] == floatValue) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final Object remove(final int n) {
        this.ensureMutable();
        this.ensureIndexInRange(n);
        final float[] array = this.array;
        final float n2 = array[n];
        final int size = this.size;
        if (n < size - 1) {
            // No shifting is done when the last element is removed; the vacated slot is left as it
            // was.
            System.arraycopy(array, n + 1, array, n, size - n - 1);
        }
        --this.size;
        ++this.modCount;
        return n2;
    }

    @Override
    public final void removeRange(final int n, final int n2) {
        this.ensureMutable();
        if (n2 >= n) {
            final float[] array = this.array;
            // Moves the tail from n2 down to n; for example, with size 5 and range 1 to 3,
            // elements 3 and 4 are copied into slots 1 and 2 and size becomes 3.
            System.arraycopy(array, n2, array, n, this.size - n2);
            this.size -= n2 - n;
            ++this.modCount;
            return;
        }
        AppLog.report("toIndex < fromIndex");
    }

    @Override
    public final Object set(final int n, final Object o) {
        final float floatValue = (float)o;
        this.ensureMutable();
        this.ensureIndexInRange(n);
        final float n2 = this.array[n];
        // Replaces the value in place; set is not structural, so modCount is unchanged.
        this.array[n] = floatValue;
        return n2;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean add(final Object o) {
        // Unboxes the value and appends it; an argument that is not a Float fails at the cast.
        this.addFloat((float)o);
        return true;
    }
}
