/*
 * Replaces ASCII punctuation with full-width forms char by char, but keeps colons and commas
 * inside numbers and keeps periods that don't follow a Han character.
 */
package unnamed;

public abstract class FullWidthPunctuation {
    public static String toFullWidth(String str) {
        if (str == null || str.isEmpty()) {
            // Null and empty input both give an empty string, never null.
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // True only when both neighbours are digits, so "12:30" and "1,000" keep their ASCII
            // marks while "a,b" gets a full-width comma.
            boolean digitContext = i > 0 && i + 1 < str.length()
                    && Character.isDigit(str.charAt(i - 1))
                    && Character.isDigit(str.charAt(i + 1));
            switch (c) {
                case '.' -> {
                    if (i > 0) {
                        // codePointBefore reads a whole surrogate pair, so a Han character outside
                        // the BMP still counts; "你好." ends in U+3002, but "Hi." keeps its period.
                        int cp = str.codePointBefore(i);
                        if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                            c = '\u3002';
                        }
                    }
                }
                case '!' -> c = '\uFF01';
                case '?' -> c = '\uFF1F';
                case ':' -> {
                    if (!digitContext) {
                        c = '\uFF1A';
                    }
                }
                case ';' -> c = '\uFF1B';
                case ',' -> {
                    if (!digitContext) {
                        c = '\uFF0C';
                    }
                }
                case '(' -> c = '\uFF08';
                case ')' -> c = '\uFF09';
                default -> { break; }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
