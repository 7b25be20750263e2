package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FixedStringLists {

    public static List fixedListA() {
        Object[] values = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object value;
        for (int i = 0; i < 3; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListB() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListC() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListD() {
        Object[] values = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object value;
        for (int i = 0; i < 5; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListLowerA() {
        Object[] values = {"", "ss"};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListLowerB() {
        Object[] values = {"", "ee", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object value;
        for (int i = 0; i < 4; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListLowerC() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    public static List fixedListD2() {
        Object[] values = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object value;
        for (int i = 0; i < 3; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListE() {
        Object[] values = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object value;
        for (int i = 0; i < 5; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListF() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListG() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    public static List fixedListH() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListI() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListJ() {
        Object[] values = {"", "", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object value;
        for (int i = 0; i < 4; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListK() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    public static List fixedListL() {
        Object[] values = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object value;
        for (int i = 0; i < 3; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListM() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    public static List fixedListN() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    public static List fixedListO() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListP() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListQ() {
        Object[] values = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object value;
        for (int i = 0; i < 5; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListR() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListS() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListT() {
        Object[] values = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object value;
        for (int i = 0; i < 2; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListU() {
        Object[] values = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object value;
        for (int i = 0; i < 6; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListV() {
        Object[] values = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object value;
        for (int i = 0; i < 6; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListW() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    public static List fixedListX() {
        Object[] values = {"", "", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object value;
        for (int i = 0; i < 4; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List fixedListY() {
        Object[] values = {""};
        ArrayList list = new ArrayList<>(1);
        Object value = values[0];
        return InterpreterHelpers.addAndWrap(value, list, value, list);
    }

    public static List fixedListZ() {
        Object[] values = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object value;
        for (int i = 0; i < 3; i = InterpreterHelpers.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        return Collections.unmodifiableList(list);
    }

}
