/*
 * Builds small read-only lists. fromArray wraps the first count items of an array, or returns the
 * shared empty list for zero. The other methods copy a fixed array of string literals into a new
 * ArrayList sized to it: one-element arrays go through InterpreterHelpers.addAndWrap, whose result
 * is returned as is, and longer ones through a loop over appendAndAdvance, finished with
 * Collections.unmodifiableList. In the looping methods the capacity and the loop bound are
 * literals that must match the array length, and the backing ArrayList never leaves the method, so
 * callers cannot change it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListFactory {
    /** The first count items of array as an immutable list; the shared empty list when there are none. */
    public static ImmutableSequence fromArray(Object[] array, int count) {
        // count is passed through unchecked, so callers keep it within the array's length.
        return count == 0 ? ArrayBackedList2.EMPTY : new ArrayBackedList2(array, count);
    }


    /**
     * One entry; the element and the list are each passed twice to addAndWrap, and its result is
     * returned.
     */
    public static List hongKongPrimaryLanguages() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    /**
     * Eight entries appended in array order; capacity 8 means the ArrayList never grows.
     */
    public static List angolaLanguages() {
        Object[] arr = {"", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList(8);
        int i = 0;
        for (;;) {
            if (i < 8) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Three entries; the index comes back from appendAndAdvance, so the loop ends only once that
     * call moves it to 3.
     */
    public static List curacaoLanguages() {
        Object[] arr = {"", "", ""};
        ArrayList list = new ArrayList(3);
        int i = 0;
        for (;;) {
            if (i < 3) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Two entries, behind an unmodifiable view.
     */
    public static List caribbeanNetherlandsPrimaryLanguages() {
        Object[] arr = {"", ""};
        ArrayList list = new ArrayList(2);
        int i = 0;
        for (;;) {
            if (i < 2) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Single entry, built through addAndWrap like the other one-element lists.
     */
    public static List armeniaPrimaryLanguages() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    /**
     * Five entries, kept in array order.
     */
    public static List guineaLanguages() {
        Object[] arr = {"", "", "", "ff", ""};
        ArrayList list = new ArrayList(5);
        int i = 0;
        for (;;) {
            if (i < 5) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * One entry, returned by addAndWrap rather than wrapped here.
     */
    public static List greecePrimaryLanguages() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    /**
     * Four entries; each call builds a fresh ArrayList.
     */
    public static List croatiaLanguages() {
        Object[] arr = {"", "", "", ""};
        ArrayList list = new ArrayList(4);
        int i = 0;
        for (;;) {
            if (i < 4) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Five entries in array order, read-only once returned.
     */
    public static List guineaBissauLanguages() {
        Object[] arr = {"", "", "", "ff", ""};
        ArrayList list = new ArrayList(5);
        int i = 0;
        for (;;) {
            if (i < 5) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Four entries; writes through the returned view throw UnsupportedOperationException.
     */
    public static List equatorialGuineaLanguages() {
        Object[] arr = {"", "", "", ""};
        ArrayList list = new ArrayList(4);
        int i = 0;
        for (;;) {
            if (i < 4) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Two entries, with zh_Hant first.
     */
    public static List hongKongLanguages() {
        Object[] arr = {"zh_Hant", ""};
        ArrayList list = new ArrayList(2);
        int i = 0;
        for (;;) {
            if (i < 2) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * One entry through addAndWrap.
     */
    public static List greenlandPrimaryLanguages() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    /**
     * Three entries; the bound 3 and the capacity 3 both follow the array length.
     */
    public static List guamLanguages() {
        Object[] arr = {"", "", ""};
        ArrayList list = new ArrayList(3);
        int i = 0;
        for (;;) {
            if (i < 3) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Four entries appended one by one.
     */
    public static List hondurasLanguages() {
        Object[] arr = {"", "", "", ""};
        ArrayList list = new ArrayList(4);
        int i = 0;
        for (;;) {
            if (i < 4) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Three entries behind an unmodifiable view.
     */
    public static List haitiLanguages() {
        Object[] arr = {"", "", ""};
        ArrayList list = new ArrayList(3);
        int i = 0;
        for (;;) {
            if (i < 3) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * One entry through the single-element helper.
     */
    public static List hungaryPrimaryLanguages() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    /**
     * Eight entries, with ff second; order follows the array.
     */
    public static List gambiaLanguages() {
        Object[] arr = {"", "ff", "", "", "", "", "", ""};
        ArrayList list = new ArrayList(8);
        int i = 0;
        for (;;) {
            if (i < 8) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Two entries; adding one means changing the array, the capacity and the loop bound together.
     */
    public static List croatiaPrimaryLanguages() {
        Object[] arr = {"", ""};
        ArrayList list = new ArrayList(2);
        int i = 0;
        for (;;) {
            if (i < 2) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Eight entries, loop bound equal to the array length.
     */
    public static List argentinaLanguages() {
        Object[] arr = {"", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList(8);
        int i = 0;
        for (;;) {
            if (i < 8) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * One entry via addAndWrap.
     */
    public static List indonesiaPrimaryLanguages() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    /**
     * Single entry, returned by addAndWrap.
     */
    public static List antarcticaLanguages() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    /**
     * Three entries copied in order.
     */
    public static List irelandLanguages() {
        Object[] arr = {"", "", ""};
        ArrayList list = new ArrayList(3);
        int i = 0;
        for (;;) {
            if (i < 3) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Two entries, unmodifiable.
     */
    public static List guamPrimaryLanguages() {
        Object[] arr = {"", ""};
        ArrayList list = new ArrayList(2);
        int i = 0;
        for (;;) {
            if (i < 2) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Two entries in array order.
     */
    public static List irelandPrimaryLanguages() {
        Object[] arr = {"", ""};
        ArrayList list = new ArrayList(2);
        int i = 0;
        for (;;) {
            if (i < 2) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Two entries; a new list on each call.
     */
    public static List equatorialGuineaPrimaryLanguages() {
        Object[] arr = {"", ""};
        ArrayList list = new ArrayList(2);
        int i = 0;
        for (;;) {
            if (i < 2) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Eight entries appended through appendAndAdvance with a step of 1.
     */
    public static List iraqLanguages() {
        Object[] arr = {"", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList(8);
        int i = 0;
        for (;;) {
            if (i < 8) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Four entries, read-only.
     */
    public static List guatemalaPrimaryLanguages() {
        Object[] arr = {"", "", "", ""};
        ArrayList list = new ArrayList(4);
        int i = 0;
        for (;;) {
            if (i < 4) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * One entry through addAndWrap.
     */
    public static List israelPrimaryLanguages() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    /**
     * Five entries; capacity and bound both 5.
     */
    public static List hungaryLanguages() {
        Object[] arr = {"", "", "", "", ""};
        ArrayList list = new ArrayList(5);
        int i = 0;
        for (;;) {
            if (i < 5) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Three entries behind an unmodifiable view.
     */
    public static List isleOfManLanguages() {
        Object[] arr = {"", "", ""};
        ArrayList list = new ArrayList(3);
        int i = 0;
        for (;;) {
            if (i < 3) {
                Object elem = arr[i];
                i = InterpreterHelpers.appendAndAdvance(elem, list, elem, i, 1);
            } else {
                return Collections.unmodifiableList(list);
            }
        }
    }
}
