/*
 * Static string helpers: a null-tolerant case-insensitive equality test, a literal substring
 * replacer, and prefix tests that switch between exact and case-insensitive matching.
 */
package unnamed;

public abstract class TextUtils2 extends IntParsing {

    /**
     * Two nulls compare equal; a null and a non-null never do.
     */
    public static boolean equalsIgnoreCaseNullSafe(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    // Replaces every occurrence of target, scanning left to right.
    public static String replaceAllOccurrences(String text, String target, String replacement) {
        int end = TextUtil.indexOf(text, target, 0, false);
        // A negative result means no match, so the input comes back unchanged without building
        // anything.
        if (end < 0) {
            return text;
        }

        int targetLength = target.length();
        // Advancing by at least one keeps an empty target from matching the same position again.
        int step = Math.max(targetLength, 1);
        int capacity = text.length() - targetLength + replacement.length();
        // A negative capacity means the int sum overflowed.
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder buf = new StringBuilder(capacity);

        int index = 0;
        // For text aXbXc, target X and replacement --, the loop appends a-- then b--, the search
        // past index 3 finds nothing, and the tail c follows.
        while (true) {
            buf.append(text, index, end).append(replacement);
            index = end + targetLength;

            if (end >= text.length()) {
                break;
            }
            end = TextUtil.indexOf(text, target, end + step, false);
            if (end <= 0) {
                break;
            }
        }
        return buf.append(text, index, text.length()).toString();
    }

    /**
     * Case-insensitive checks require the whole region to match at the offset, ignoring case.
     */
    public static boolean regionStartsWith(String text, String region, int offset, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.startsWith(region, offset);
        }

        int length = region.length();
        if (!ignoreCase) {
            return text.regionMatches(offset, region, 0, length);
        }

        return text.regionMatches(ignoreCase, offset, region, 0, length);
    }

    public static boolean startsWithOptionalCase(String text, String string, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.startsWith(string);
        }

        int length = string.length();
        if (!ignoreCase) {
            return text.regionMatches(0, string, 0, length);
        }

        return text.regionMatches(ignoreCase, 0, string, 0, length);
    }
}
