/*
 * Static tables of string entries, each method building a new list on every call. Multi-entry
 * methods walk a local array: the loop body reads values[i], and the index advances only through
 * the value returned by InterpreterHelpers.appendAndAdvance, which also receives the list, so both
 * the list's contents and the loop's end depend on that helper. These methods return a
 * Collections.unmodifiableList view, so callers cannot change the result through it. Single-entry
 * methods skip the loop and return whatever InterpreterHelpers.addAndWrap returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LocaleTables {
        /**
         * Two entries; the array length, initial capacity and loop bound must all stay at 2
         * together.
         */
        public static List azerbaijanPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            // The update step runs after the body, so value is always assigned before
            // appendAndAdvance receives it, twice, together with the index and a step of 1.
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Same two-entry pattern; the loop ends once the helper's returned index reaches 2.
         */
        public static List cameroonPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Six entries; if the loop bound exceeded the array length, values[i] would throw
         * ArrayIndexOutOfBoundsException, so array, capacity and bound must agree.
         */
        public static List mauritiusLanguages() {
            Object[] values = {"", "", "", "", "", ""};
            ArrayList list = new ArrayList<>(6);
            Object value;
            for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries; djiboutiLanguages further down holds four.
         */
        public static List djiboutiPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Seven entries, with capacity and loop bound both 7.
         */
        public static List namibiaLanguages() {
            Object[] values = {"", "", "", "", "", "", ""};
            ArrayList list = new ArrayList<>(7);
            Object value;
            for (int i = 0; i < 7; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries; the literal zh_Hant is at index 0, so it is the first value passed to the
         * helper.
         */
        public static List macaoLanguages() {
            Object[] values = {"zh_Hant", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries; each call creates a new ArrayList and a new view, so results from two calls
         * are never the same object.
         */
        public static List germanyPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Single entry: there is no loop, and the value and the list are each passed twice to
         * addAndWrap, whose result is returned as is.
         */
        public static List alandLanguages() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return InterpreterHelpers.addAndWrap(value, list, value, list);
        }

        /**
         * Five entries; malawiPrimaryLanguages below holds two.
         */
        public static List malawiLanguages() {
            Object[] values = {"", "", "", "", ""};
            ArrayList list = new ArrayList<>(5);
            Object value;
            for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries, built with the same loop as the other primary tables.
         */
        public static List malawiPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Nine entries, the largest bound in this class along with nigerLanguages.
         */
        public static List newZealandLanguages() {
            Object[] values = {"", "", "", "", "", "", "", "", ""};
            ArrayList list = new ArrayList<>(9);
            Object value;
            for (int i = 0; i < 9; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * One entry, returned through addAndWrap like the other single-entry tables.
         */
        public static List macaoPrimaryLanguages() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return InterpreterHelpers.addAndWrap(value, list, value, list);
        }

        /**
         * Eight entries; capacity and loop bound are both 8.
         */
        public static List mexicoLanguages() {
            Object[] values = {"", "", "", "", "", "", "", ""};
            ArrayList list = new ArrayList<>(8);
            Object value;
            for (int i = 0; i < 8; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Four entries; the literal aa is at index 2.
         */
        public static List djiboutiLanguages() {
            Object[] values = {"", "", "aa", ""};
            ArrayList list = new ArrayList<>(4);
            Object value;
            for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Nine entries; the literal ff sits at index 7, just before the last.
         */
        public static List nigerLanguages() {
            Object[] values = {"", "", "", "", "", "", "", "ff", ""};
            ArrayList list = new ArrayList<>(9);
            Object value;
            for (int i = 0; i < 9; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Seven entries; the literal ttt is at index 5.
         */
        public static List azerbaijanLanguages() {
            Object[] values = {"", "", "", "", "", "ttt", ""};
            ArrayList list = new ArrayList<>(7);
            Object value;
            for (int i = 0; i < 7; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries, same loop shape.
         */
        public static List malaysiaPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries; maltaPrimaryLanguages below has the same shape.
         */
        public static List maltaLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries, loop bound 2.
         */
        public static List maltaPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Four entries; the literal nn is at index 2.
         */
        public static List norwayLanguages() {
            Object[] values = {"", "", "nn", ""};
            ArrayList list = new ArrayList<>(4);
            Object value;
            for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries.
         */
        public static List nepalPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * One entry through addAndWrap; maldivesLanguages further down holds four.
         */
        public static List maldivesPrimaryLanguages() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return InterpreterHelpers.addAndWrap(value, list, value, list);
        }

        /**
         * Two entries.
         */
        public static List netherlandsPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries; newZealandLanguages above holds nine.
         */
        public static List newZealandPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries.
         */
        public static List nigeriaPrimaryLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * Two entries.
         */
        public static List northernMarianaLanguages() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * One entry through addAndWrap.
         */
        public static List nauruLanguages() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return InterpreterHelpers.addAndWrap(value, list, value, list);
        }

        /**
         * Six entries; ff is at index 3 here, against index 7 in nigerLanguages.
         */
        public static List mauritaniaLanguages() {
            Object[] values = {"", "", "", "ff", "", ""};
            ArrayList list = new ArrayList<>(6);
            Object value;
            for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        /**
         * One entry through addAndWrap.
         */
        public static List niueLanguages() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return InterpreterHelpers.addAndWrap(value, list, value, list);
        }

        /**
         * Four entries, read by the same loop with bound 4.
         */
        public static List maldivesLanguages() {
            Object[] values = {"", "", "", ""};
            ArrayList list = new ArrayList<>(4);
            Object value;
            for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }
    }
