/*
 * Static factories that each build a new list from a fixed array of string literals on every call.
 * Multi-entry methods step through the array with an index that
 * InterpreterHelpers.appendAndAdvance receives and returns, so the loop ends only when that
 * helper's result reaches the array length; their list is then wrapped as unmodifiable. One-entry
 * methods skip the loop and return whatever addAndWrap returns for their single value and list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FixedStringLists {

    /**
     * Three literals in a list sized for three.
     */
    public static List bulgariaLanguages() {
        Object[] values = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object value;
        // Example: i starts at 0, values[0] is read, and appendAndAdvance(value, list, value, 0,
        // 1) supplies the next i; the loop exits once that reaches 3.
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        // The unmodifiable wrapper makes add or set calls by callers throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals, same loop and wrapper as above.
     */
    public static List bahrainLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals; the loop bound 2 must match the array length.
     */
    public static List ecuadorPrimaryLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Five literals; the capacity, bound and array length must be changed together.
     */
    public static List ecuadorLanguages() {
        Object[] values = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object value;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals; index 1 holds a non-empty code.
     */
    public static List eswatiniPrimaryLanguages() {
        Object[] values = {"", "ss"};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Four literals; index 1 holds a non-empty code.
     */
    public static List togoLanguages() {
        Object[] values = {"", "ee", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object value;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * One literal, so there is no loop and addAndWrap produces the returned list.
     */
    public static List bulgariaPrimaryLanguages() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        // Both list arguments are the same fresh list, and value is passed twice.
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    /**
     * Three literals, built the same way as bulgariaLanguages.
     */
    public static List tajikistanLanguages() {
        Object[] values = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object value;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Five literals; the bound of 5 keeps the loop inside the array.
     */
    public static List taiwanLanguages() {
        Object[] values = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object value;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals, looped and then wrapped.
     */
    public static List taiwanPrimaryLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A single literal returned through addAndWrap.
     */
    public static List estoniaLanguages() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    /**
     * Two literals with the same loop.
     */
    public static List tajikistanPrimaryLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals; a new list is built on every call.
     */
    public static List tokelauLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Four literals; the loop exits once the returned index reaches 4.
     */
    public static List timorLesteLanguages() {
        Object[] values = {"", "", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object value;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A single literal, returned through addAndWrap.
     */
    public static List thailandPrimaryLanguages() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    /**
     * Three literals, wrapped as unmodifiable.
     */
    public static List turkmenistanLanguages() {
        Object[] values = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object value;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A single literal returned through addAndWrap.
     */
    public static List turkiyePrimaryLanguages() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    /**
     * A single literal returned through addAndWrap.
     */
    public static List ukrainePrimaryLanguages() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    /**
     * Two literals with the same loop.
     */
    public static List tokelauPrimaryLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals; the capacity equals the bound.
     */
    public static List tongaLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Five literals; the array, capacity and bound all agree on 5.
     */
    public static List uzbekistanLanguages() {
        Object[] values = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object value;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals, looped and wrapped.
     */
    public static List turkmenistanPrimaryLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals with the same loop.
     */
    public static List tuvaluLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two literals with the same loop.
     */
    public static List uzbekistanPrimaryLanguages() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Six literals, the largest arrays here, shared in size with vietnamLanguages.
     */
    public static List venezuelaLanguages() {
        Object[] values = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object value;
        for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Six literals; the loop exits at 6.
     */
    public static List vietnamLanguages() {
        Object[] values = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object value;
        for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A single literal returned through addAndWrap.
     */
    public static List vietnamPrimaryLanguages() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    /**
     * Four literals, looped and then wrapped.
     */
    public static List tunisiaLanguages() {
        Object[] values = {"", "", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object value;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A single literal returned through addAndWrap.
     */
    public static List vaticanLanguages() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    /**
     * Three literals, built the same way as bulgariaLanguages.
     */
    public static List unitedStatesPrimaryLanguages() {
        Object[] values = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object value;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

}
