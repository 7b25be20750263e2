package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BlankLists {
    public static List blankListOf1() {
        Object[] items = {""};
        ArrayList list = new ArrayList<>(1);
        Object item = items[0];
        return SharedOps.addAndWrap(item, list, item, list);
    }

    public static List vecListOf2() {
        Object[] items = {"", "vec"};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf5C() {
        Object[] items = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object item;
        for (int i = 0; i < 5; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf1D() {
        Object[] items = {""};
        ArrayList list = new ArrayList<>(1);
        Object item = items[0];
        return SharedOps.addAndWrap(item, list, item, list);
    }

    public static AbstractMap.SimpleImmutableEntry blankEntry() {
        return new AbstractMap.SimpleImmutableEntry<>("", "");
    }

    public static List blankListOf1B() {
        Object[] items = {""};
        ArrayList list = new ArrayList<>(1);
        Object item = items[0];
        return SharedOps.addAndWrap(item, list, item, list);
    }

    public static List blankListOf6() {
        Object[] items = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf2() {
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf1C() {
        Object[] items = {""};
        ArrayList list = new ArrayList<>(1);
        Object item = items[0];
        return SharedOps.addAndWrap(item, list, item, list);
    }

    public static List blankListOf3() {
        Object[] items = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object item;
        for (int i = 0; i < 3; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf6B() {
        Object[] items = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf2B() {
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf2C() {
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf6C() {
        Object[] items = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf9() {
        Object[] items = {"", "", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(9);
        Object item;
        for (int i = 0; i < 9; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List localeListMsArabFirst() {
        Object[] items = {"ms_Arab", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf8() {
        Object[] items = {"", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(8);
        Object item;
        for (int i = 0; i < 8; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf3B() {
        Object[] items = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object item;
        for (int i = 0; i < 3; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf5() {
        Object[] items = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object item;
        for (int i = 0; i < 5; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListWithAa() {
        Object[] items = {"", "", "", "", "aa", "", ""};
        ArrayList list = new ArrayList<>(7);
        Object item;
        for (int i = 0; i < 7; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf3C() {
        Object[] items = {"", "", ""};
        ArrayList list = new ArrayList<>(3);
        Object item;
        for (int i = 0; i < 3; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf2D() {
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf2E() {
        Object[] items = {"", ""};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf10() {
        Object[] items = {"", "", "", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(10);
        Object item;
        for (int i = 0; i < 10; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf4() {
        Object[] items = {"", "", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object item;
        for (int i = 0; i < 4; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf6D() {
        Object[] items = {"", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf10B() {
        Object[] items = {"", "", "", "", "", "", "", "", "", ""};
        ArrayList list = new ArrayList<>(10);
        Object item;
        for (int i = 0; i < 10; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf4B() {
        Object[] items = {"", "", "", ""};
        ArrayList list = new ArrayList<>(4);
        Object item;
        for (int i = 0; i < 4; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List localeListMsArabSecond() {
        Object[] items = {"", "ms_Arab"};
        ArrayList list = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static List blankListOf5B() {
        Object[] items = {"", "", "", "", ""};
        ArrayList list = new ArrayList<>(5);
        Object item;
        for (int i = 0; i < 5; i = SharedOps.addAndNext(item, list, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(list);
    }
}
