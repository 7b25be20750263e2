/*
 * Holds one mutable list of items that is read two ways: as Component objects, searched by runtime
 * class or listed by class name, and as strings, either alternating name/value pairs edited by
 * removePair or a whole array wrapped in Headers. Every search walks the list in index order and
 * returns the first match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ComponentList {

    public ComponentList() {
        items = new ArrayList(20);
    }

    /**
     * Joins each item's simple class name with " | " in list order; items of classes Foo and Bar
     * give "Foo | Bar".
     */
    public static String describeTypes(ComponentList componentList) {
        ArrayList classNames = new ArrayList();


        ArrayList arrayList = componentList.items;
        int index = 0;
        int n = arrayList.size();

        while (index < n) {
            Object value = arrayList.get(index);
            Component component = (Component) value;
            index++;
            classNames.add(component.getClass().getSimpleName());
        }

        return String.join(" | ", classNames);
    }

    public Headers toStringArray() {
        String[] strArr = new String[0];
        Object[] objArr = items.toArray(strArr);
        // The cast holds because toArray was given a String[]; a non-String item makes toArray
        // throw ArrayStoreException instead.
        String[] strArr2 = (String[]) objArr;
        return new Headers(strArr2);
    }

    public boolean containsInstanceOf(Class type) {
        int n = 0;
        ArrayList arrayList = items;
        int size = arrayList.size();

        while (n < size) {
            Object obj = arrayList.get(n);
            Component component = (Component) obj;
            n++;
            // Also matches subclasses and implementers of type, while findByClass and getQuirk
            // need the exact class.
            if (type.isAssignableFrom(component.getClass())) {
                return true;
            }
        }

        return false;
    }

    public Component findByClass(Class type) {
        int n = 0;
        ArrayList arrayList = items;
        int size = arrayList.size();

        while (n < size) {
            Object obj = arrayList.get(n);
            n++;
            Component component = (Component) obj;
            if (component.getClass() == type) {
                return component;
            }
        }

        return null;
    }

    // Removes every name/value pair whose name matches the key.
    /**
     * The first item whose class is exactly type, or null. Unlike findByClass the items need not
     * be Components, so device quirk lists can be searched.
     */
    public Object getQuirk(Class type) {
        for (Object item : items) {
            if (item.getClass() == type) {
                return item;
            }
        }
        return null;
    }

    public Object get(Class type) {
        return getQuirk(type);
    }

    public Object find(Class type) {
        return getQuirk(type);
    }

    public boolean contains(Class type) {
        return getQuirk(type) != null;
    }

    public void removePair(String key) {
        for (int i = 0; i < items.size(); i += 2) {
            // Names sit at even indexes with their value right after them; matching ignores case.
            String s = (String) items.get(i);

            if (key.equalsIgnoreCase(s)) {
                items.remove(i);
                items.remove(i);
                // The two removals shift the next pair into slot i, so stepping back two lets i +=
                // 2 recheck that slot; a match at i = 2 is followed by another check of index 2.
                i -= 2;
            }
        }


    }

    public ComponentList(List entries) {
        this();
        items.addAll(entries);
    }

    public final ArrayList items;
}
