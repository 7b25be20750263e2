/*
 * Keeps a rolling transcript bounded by concatenating text and keeping only the tail.
 */
package unnamed;

/**
 * Joins running transcript text.
 */
public abstract class TextMerger {
    /** Appends addition to previous and keeps at most the last maxChars characters. */
    public static String append(int maxChars, String previous, String addition) {
        String merged = previous == null || previous.isEmpty() ? addition : previous + addition;
        if (merged.length() <= maxChars) {
            return merged;
        }
        // Example: maxChars 5 and merged "abcdefg" give start 2 and the result "cdefg".
        int start = merged.length() - maxChars;
        // A cut landing on the second half of a surrogate pair is moved one char on, so no broken
        // character is kept; the result then has maxChars minus 1 chars.
        if (Character.isLowSurrogate(merged.charAt(start))) {
            start++;
        }
        return merged.substring(start);
    }
}
