/*
 * Builds fixed lists of string literals, one static factory per list, plus one key-value entry.
 * Each factory copies its literal array into a new ArrayList sized to the array length. The
 * multi-entry factories fill that list in a loop whose index comes back from
 * InterpreterHelpers.appendAndAdvance, then return Collections.unmodifiableList over it. The
 * one-entry factories hand the item and list to InterpreterHelpers.addAndWrap and return whatever
 * it gives back. No state is shared between calls, and every call allocates a new list.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Abstract with only static members, so it is used through its factories and is never instantiated
 * itself.
 */
public abstract class BlankLists {
    /**
     * One-entry pattern: the single item and the list are each passed twice to addAndWrap, and its
     * return value is the method's result with nothing done after the call.
     */
    public static List arabicLanguages() {
        Object[] items = {""};
        ArrayList list = new ArrayList<>(1);
        Object item = items[0];
        return InterpreterHelpers.addAndWrap(item, list, item, list);
    }

    public static List brazilPrimaryLanguages() {
        // vec sits at index 1 of the two entries, after the literal at index 0.
        Object[] items = {"", "vec"};
        ArrayList list = new ArrayList<>(2);
        Object item;
        // The body assigns item before the update expression reads it. The loop stops only once
        // the index returned for i, given the current index and a step of 1, reaches 2.
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        // Collections.unmodifiableList wraps without copying, so the caller gets a read-only view,
        // and add or set on it throws UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    public static List botswanaLanguages() {
        // Five literals, and the capacity of 5 below equals the array length, so filling never
        // resizes the backing array.
        Object[] items = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object item;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Same single-entry path as arabicLanguages: the result is whatever addAndWrap returns for
     * this item and list.
     */
    public static List bhutanPrimaryLanguages() {
        Object[] items = {""};
        ArrayList list = new ArrayList<>(1);
        Object item = items[0];
        return InterpreterHelpers.addAndWrap(item, list, item, list);
    }

    public static AbstractMap.SimpleImmutableEntry blankEntry() {
        // A new SimpleImmutableEntry on each call, with key and value being the same literal;
        // setValue on it throws UnsupportedOperationException.
        return new AbstractMap.SimpleImmutableEntry<>("", "");
    }

    /**
     * Single-entry path through addAndWrap, built the same way as bhutanPrimaryLanguages.
     */
    public static List andorraPrimaryLanguages() {
        Object[] items = {""};
        ArrayList list = new ArrayList<>(1);
        Object item = items[0];
        return InterpreterHelpers.addAndWrap(item, list, item, list);
    }

    public static List unitedArabEmiratesLanguages() {
        // The loop bound, the capacity and the array length must stay equal at 6. A larger bound
        // makes items[i] throw ArrayIndexOutOfBoundsException, and a smaller one drops trailing
        // items.
        Object[] items = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List belarusLanguages() {
        // Two literals, looped with bound 2.
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List bouvetIslandLanguages() {
        // Single-entry path through addAndWrap.
        Object[] items = {""};
        ArrayList list = new ArrayList<>(1);
        Object item = items[0];
        return InterpreterHelpers.addAndWrap(item, list, item, list);
    }

    public static List codeList() {
        // Three literals with bound 3, kept in array order.
        Object[] items = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object item;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List ivoryCoastLanguages() {
        // Six literals, same shape as unitedArabEmiratesLanguages.
        Object[] items = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List bruneiPrimaryLanguages() {
        // Two literals, bound 2.
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List botswanaPrimaryLanguages() {
        // Two literals; each call returns a separate view over a separate list.
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List centralAfricanLanguages() {
        // Six literals, bound 6.
        Object[] items = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List boliviaLanguages() {
        // Nine literals; with bound 9 the last index read is 8.
        Object[] items = {"", "", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(9);
        Object item;
        for (int i = 0; i < 9; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List localeListMsArabFirst() {
        // Order matters: ms_Arab is at index 0 here, while bruneiLanguages holds it at index 1, so
        // get(0) differs between the two results.
        Object[] items = {"ms_Arab", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List switzerlandLanguages() {
        // Eight literals, bound 8, last index read 7.
        Object[] items = {"", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(8);
        Object item;
        for (int i = 0; i < 8; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List aliasList() {
        // Three literals, bound 3.
        Object[] items = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object item;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List congoKinshasaPrimaryLanguages() {
        // Five literals, bound 5.
        Object[] items = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object item;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List eritreaLanguages() {
        // Seven literals, with aa at index 4 and two more after it.
        Object[] items = {"", "", "", "", "aa", "", ""};
        ArrayList list = new ArrayList<>(7);
        Object item;
        for (int i = 0; i < 7; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List belizeLanguages() {
        // Three literals, bound 3.
        Object[] items = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object item;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List centralAfricanPrimaryLanguages() {
        // Two literals, bound 2.
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List canadaPrimaryLanguages() {
        // Two literals, bound 2.
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List afghanistanLanguages() {
        // Ten literals, bound 10, last index read 9.
        Object[] items = {"", "", "", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(10);
        Object item;
        for (int i = 0; i < 10; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List switzerlandPrimaryLanguages() {
        // Four literals, bound 4.
        Object[] items = {"", "", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object item;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List congoBrazzavilleLanguages() {
        // Six literals, bound 6.
        Object[] items = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List congoKinshasaLanguages() {
        // Ten literals, bound 10.
        Object[] items = {"", "", "", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(10);
        Object item;
        for (int i = 0; i < 10; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List bhutanLanguages() {
        // Four literals, bound 4.
        Object[] items = {"", "", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object item;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List bruneiLanguages() {
        // ms_Arab sits at index 1, the reverse of its position in localeListMsArabFirst.
        Object[] items = {"", "ms_Arab"};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List westernSaharaLanguages() {
        // Five literals, bound 5.
        Object[] items = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object item;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }
}
