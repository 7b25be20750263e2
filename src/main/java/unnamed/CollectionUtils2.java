/*
 * Copies a Collection into an array by iterating over it instead of trusting size() alone. If
 * iteration yields more elements than size() reported, the array grows about 1.5 times. If it
 * yields fewer, the result is trimmed to the count actually seen. toObjectArray returns a fresh
 * Object[], or the shared empty array. toTypedArray reuses the caller's array when it is large
 * enough and marks the end with null.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionUtils2 {

    public static Context appContext = null;
    public static Boolean cachedAvailable = null;

    /**
     * This shared zero-length array is returned whenever size() is 0 or the iterator yields
     * nothing.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public static final Object[] toObjectArray(final Collection collection) {
        final int size = collection.size();
        if (size != 0) {
            Iterator collectionElements = collection.iterator();
            if (collectionElements.hasNext()) {
                Object[] resultArray = new Object[size];
                int insertIndex = 0;
                Object[] elements = resultArray;

                while (true) {
                    final Object element = collectionElements.next();
                    int nextIndex = insertIndex + 1;
                    elements[insertIndex] = element;
                    if (nextIndex >= elements.length) {
                        if (!collectionElements.hasNext()) {
                            return elements;
                        }
                        // Growth example: with nextIndex 4, (4*3+1)>>>1 = 6. If the multiplication
                        // overflows so the result is not above nextIndex, the length is capped at
                        // 2147483645. At that cap, an OutOfMemoryError is thrown instead.
                        int newLen = nextIndex * 3 + 1 >>> 1;
                        if (newLen <= nextIndex) {
                            if (nextIndex >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                            newLen = 2147483645;
                        }
                        elements = Arrays.copyOf(elements, newLen);
                    } else if (!collectionElements.hasNext()) {
                        // Fewer elements than size() reported: for example, size 5 but only 3
                        // yielded gives a trimmed copy of length 3.
                        return Arrays.copyOf(elements, nextIndex);
                    }
                    insertIndex = nextIndex;
                }
            }
        }
        return EMPTY_ARRAY;
    }

    /**
     * When the collection fits, refArray itself is filled. Otherwise a new array of refArray's
     * component type and length size() is created reflectively, and it grows like toObjectArray if
     * iteration runs longer.
     */
    public static final Object[] toTypedArray(final Collection collection, final Object[] refArray) {
        final int size = collection.size();
        int index = 0;
        if (size == 0) {
            // For an empty collection, a null at index 0 marks the end, and refArray is returned
            // unchanged otherwise.
            if (refArray.length > 0) {
                refArray[0] = null;
            }
            return refArray;
        } else {
            Iterator collectionElements = collection.iterator();
            if (collectionElements.hasNext()) {
                Object[] array;
                if (size <= refArray.length) {
                    array = refArray;
                } else {
                    final Class componentType = refArray.getClass().getComponentType();
                    array = (Object[]) Array.newInstance(componentType, size);
                }

                Object[] elements = array;
                // The variable array is reused to hold refArray, so the check below can tell
                // whether elements is still the caller's array.
                array = refArray;

                while (true) {
                    final Object element = collectionElements.next();
                    int nextIndex = index + 1;
                    elements[index] = element;
                    if (nextIndex >= elements.length) {
                        if (!collectionElements.hasNext()) {
                            return elements;
                        }
                        index = nextIndex * 3 + 1 >>> 1;
                        if (index <= nextIndex) {
                            if (nextIndex >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                            index = 2147483645;
                        }
                        elements = Arrays.copyOf(elements, index);
                    } else if (!collectionElements.hasNext()) {
                        // Example: refArray has length 5 and 3 elements are written. Index 3 is
                        // set to null and index 4 is left as it was.
                        if (elements == array) {
                            array[nextIndex] = null;
                            return array;
                        }
                        // A freshly allocated or grown array is trimmed to the number of elements
                        // written, not null-terminated.
                        return Arrays.copyOf(elements, nextIndex);
                    }
                    index = nextIndex;
                }
            } else {
                if (refArray.length > 0) {
                    refArray[0] = null;
                    return refArray;
                }
                return refArray;
            }
        }
    }
}
