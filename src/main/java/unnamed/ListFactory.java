package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListFactory {

    public static List singleLocaleFirst() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    public static List eightLocalesFirst() {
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

    public static List localeTripleFirst() {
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

    public static List localePairFirst() {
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

    public static List singleLocaleSecond() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    public static List fiveLocalesWithFfFirst() {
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

    public static List singleLocaleThird() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    public static List fourLocalesFirst() {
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

    public static List fiveLocalesWithFfSecond() {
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

    public static List fourLocalesSecond() {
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

    public static List zhHantLocalePair() {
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

    public static List singleLocaleFourth() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    public static List localeTripleSecond() {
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

    public static List fourLocalesThird() {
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

    public static List localeTripleThird() {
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

    public static List singleLocaleFifth() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    public static List eightLocalesWithFf() {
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

    public static List localePairSecond() {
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

    public static List eightLocalesSecond() {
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

    public static List singleLocaleSixth() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    public static List singleLocaleSeventh() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    public static List localeTripleFourth() {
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

    public static List localePairThird() {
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

    public static List localePairFourth() {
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

    public static List localePairFifth() {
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

    public static List eightLocalesThird() {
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

    public static List fourLocalesFourth() {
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

    public static List singleLocaleEighth() {
        Object[] arr = {""};
        ArrayList list = new ArrayList(1);
        Object elem = arr[0];
        return InterpreterHelpers.addAndWrap(elem, list, elem, list);
    }

    public static List fiveLocales() {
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

    public static List localeTripleFifth() {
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
