/*
 * Abstract base holding a text, a point array and a boundary string, plus map-style accessors that
 * each throw AbstractMethodError until a subclass overrides them. The concrete helpers sit on top
 * of those hooks: valueAt and toArray forward to entryAt and toArrayImpl. As a result, a subclass
 * needs to supply only size and entryAt for array export to work.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DetectionResult2 {
    public Object text;
    public Object points;
    public Object boundary;

    public DetectionResult2(String text, Rect rect, List point, String boundingPoly) {
        this.text = text;
        new Rect(rect);
        {
            // Each Point is copied, so later changes to the caller's points do not reach this
            // array. A null list throws NullPointerException.
            this.points = new Point[point.size()];
            for (int i = 0; i < point.size(); i++) {
                ((Point[]) this.points)[i] = new Point((Point) point.get(i));
            }
        }
        this.boundary = boundingPoly;
    }

    /**
     * Compares the two as sets using size plus containsAll, so element order is ignored. A
     * NullPointerException or ClassCastException during the check counts as unequal.
     */
    public static boolean setEquals(Set set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set2 = (Set) obj;
            try {
                if (set.size() == set2.size() && set.containsAll(set2)) {
                    return true;
                }
                return false;
            } catch (NullPointerException | ClassCastException unused) {
                return false;
            }
        } else {
            return false;
        }
    }

    public void clear() {
        throw new AbstractMethodError();
    }

    public int indexOfKey(Object obj) {
        throw new AbstractMethodError();
    }

    public int indexOf(Object obj) {
        throw new AbstractMethodError();
    }

    public void put(Object obj, Object obj2) {
        throw new AbstractMethodError();
    }

    public int size() {
        throw new AbstractMethodError();
    }

    public Map asMap() {
        throw new AbstractMethodError();
    }

    public Object entryAt(int i, int i2) {
        throw new AbstractMethodError();
    }

    public final Object valueAt(int i, int i2) {
        return entryAt(i, i2);
    }

    public final Object[] toArray(Object[] objArr, int i) {
        return toArrayImpl(objArr, i);
    }

    /**
     * Example: with size 3 and an array of length 5, slots 0 to 2 get entryAt(slot, i), slot 3 is
     * set to null and slot 4 is left as is. An array shorter than 3 is replaced by a new one of
     * the same component type.
     */
    public Object[] toArrayImpl(Object[] objArr, int i) {
        int size = size();
        if (objArr.length < size) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        }
        for (int i2 = 0; i2 < size; i2++) {
            objArr[i2] = entryAt(i2, i);
        }
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }

    public Object setValue(int i, Object obj) {
        throw new AbstractMethodError();
    }

    public void removeAt(int i) {
        throw new AbstractMethodError();
    }

    public DetectionResult2() {
    }
}
