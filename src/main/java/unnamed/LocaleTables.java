package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LocaleTables {
        public static List emptyList2A() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2B() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList6C() {
            Object[] values = {"", "", "", "", "", ""};
            ArrayList list = new ArrayList<>(6);
            Object value;
            for (int i = 0; i < 6; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2D() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList7a() {
            Object[] values = {"", "", "", "", "", "", ""};
            ArrayList list = new ArrayList<>(7);
            Object value;
            for (int i = 0; i < 7; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2b() {
            Object[] values = {"zh_Hant", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2c() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList1d() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return ListSteps.addAndWrap(value, list, value, list);
        }

        public static List emptyList5e() {
            Object[] values = {"", "", "", "", ""};
            ArrayList list = new ArrayList<>(5);
            Object value;
            for (int i = 0; i < 5; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2f() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList9g() {
            Object[] values = {"", "", "", "", "", "", "", "", ""};
            ArrayList list = new ArrayList<>(9);
            Object value;
            for (int i = 0; i < 9; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList1h() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return ListSteps.addAndWrap(value, list, value, list);
        }

        public static List emptyList8i() {
            Object[] values = {"", "", "", "", "", "", "", ""};
            ArrayList list = new ArrayList<>(8);
            Object value;
            for (int i = 0; i < 8; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList4j() {
            Object[] values = {"", "", "aa", ""};
            ArrayList list = new ArrayList<>(4);
            Object value;
            for (int i = 0; i < 4; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList9k() {
            Object[] values = {"", "", "", "", "", "", "", "ff", ""};
            ArrayList list = new ArrayList<>(9);
            Object value;
            for (int i = 0; i < 9; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList7l() {
            Object[] values = {"", "", "", "", "", "ttt", ""};
            ArrayList list = new ArrayList<>(7);
            Object value;
            for (int i = 0; i < 7; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2m() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2n() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2o() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList4p() {
            Object[] values = {"", "", "nn", ""};
            ArrayList list = new ArrayList<>(4);
            Object value;
            for (int i = 0; i < 4; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2q() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList1r() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return ListSteps.addAndWrap(value, list, value, list);
        }

        public static List emptyList2s() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2t() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2u() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList2v() {
            Object[] values = {"", ""};
            ArrayList list = new ArrayList<>(2);
            Object value;
            for (int i = 0; i < 2; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList1w() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return ListSteps.addAndWrap(value, list, value, list);
        }

        public static List emptyList6x() {
            Object[] values = {"", "", "", "ff", "", ""};
            ArrayList list = new ArrayList<>(6);
            Object value;
            for (int i = 0; i < 6; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }

        public static List emptyList1y() {
            Object[] values = {""};
            ArrayList list = new ArrayList<>(1);
            Object value = values[0];
            return ListSteps.addAndWrap(value, list, value, list);
        }

        public static List emptyList4z() {
            Object[] values = {"", "", "", ""};
            ArrayList list = new ArrayList<>(4);
            Object value;
            for (int i = 0; i < 4; i = ListSteps.addAndAdvance(value, list, value, i, 1)) {
                value = values[i];
            }
            return Collections.unmodifiableList(list);
        }
    }
