/*
 * Thin wrappers over String methods. Only the boolean indexOf adds logic: a case-insensitive
 * search built on regionMatches.
 */
package unnamed;

/** String helpers. In indexOf and lastIndexOf, bit 4 of mask means "case-sensitive, the default". */
public final class TextUtil {
    private TextUtil() {
    }

    public static CharSequence trim(String text) {
        return text.trim();
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    public static boolean containsChar(String text, char c) {
        return text.indexOf(c) >= 0;
    }

    public static int indexOf(String text, char c, int start, int mask) {
        return text.indexOf(c, start);
    }

    public static int indexOf(String text, String target, int start, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.indexOf(target, start);
        }
        // Using max(start, 0) makes a negative start search from the beginning. The loop stops at
        // the last index where target still fits, so a target longer than text returns -1.
        // Example: "aBc", "bc", start 0 gives 1.
        for (int i = Math.max(start, 0); i <= text.length() - target.length(); i++) {
            if (text.regionMatches(true, i, target, 0, target.length())) {
                return i;
            }
        }
        return -1;
    }

    public static int lastIndexOf(String text, char c, int start, int mask) {
        return text.lastIndexOf(c, start);
    }

    /**
     * Puts the prefix before the value's string form. Example: value 5 and prefix "id=" give
     * "id=5"; a null value gives "id=null".
     */
    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }

    /**
     * Same result as prefixed: the prefix followed by the value's text.
     */
    public static String concat(Object value, String prefix) {
        return prefix + value;
    }
}
