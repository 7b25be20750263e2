/*
 * Cursor over three trimmed strings that tracks which have been consumed. It moves forward past
 * blank, consumed or repeated entries, with the constructor picking the first non-blank slot. An
 * index of -1 means no slot is available.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class TokenCursor {
    /**
     * There are always three slots. A shorter source leaves the missing slots as empty strings,
     * and extra source entries are dropped.
     */
    public final String[] tokens = new String[3];
    public final boolean[] consumed = new boolean[3];
    public int index;

    public TokenCursor(String[] source) {
        for (int offset = 0; offset < tokens.length; offset++) {
            String raw = offset < source.length ? source[offset] : "";
            // Null entries become empty strings, so the later loops never see null.
            tokens[offset] = raw == null ? "" : raw.trim();
        }
        // Start at the first token that has a non-whitespace code point and is not consumed.
        int first = -1;
        // No slot is consumed yet, so this picks the first slot with a non-whitespace character.
        // For example, {"", " b", "c"} gives index 1.
        search:
        for (int offset = 0; offset < tokens.length; offset++) {
            String token = tokens[offset];
            for (int position = 0; position < token.length(); ) {
                int character = token.codePointAt(position);
                if (!Character.isWhitespace(character)) {
                    if (!consumed[offset]) {
                        first = offset;
                        break search;
                    }
                    break;
                }
                position += Character.charCount(character);
            }
        }
        index = first;
    }

    public synchronized String current() {
        return hasCurrent() ? tokens[index] : "";
    }

    public synchronized boolean hasCurrent() {
        return index >= 0;
    }

    public synchronized boolean canAdvanceTo(int target) {
        int cursor = target;
        // When target is not the current index, this only reports whether a current slot exists.
        // Otherwise it tells whether advancing would find another slot.
        return index != cursor ? hasCurrent() : nextIndex(index) >= 0;
    }

    public boolean advanceIf(int target) {
        synchronized (this) {
            int cursor = target;
            // The cursor advances only when target equals the current index. At the last usable
            // slot it returns false and leaves the state unchanged.
            if (index != cursor) return hasCurrent();
            int next = nextIndex(index);
            if (next < 0) return false;
            consumed[index] = true;
            index = next;
            return true;
        }
    }

    public synchronized int getIndex() {
        return index;
    }

    /**
     * Counts slots that hold any non-whitespace character, whether consumed or not.
     */
    public synchronized int countNonBlank() {
        int count = 0;
        for (String token : tokens) {
            for (int offset = 0; offset < token.length(); ) {
                int character = token.codePointAt(offset);
                if (!Character.isWhitespace(character)) {
                    count++;
                    break;
                }
                offset += Character.charCount(character);
            }
        }
        return count;
    }

    /**
     * Not synchronized. Returns the first later slot that is non-blank, not consumed and not equal
     * to any earlier slot, or -1 if there is none. For example, {"a","a","b"} after 0 gives 2.
     */
    public int nextIndex(int after) {
        next:
        for (int offset = after + 1; offset < tokens.length; offset++) {
            String token = tokens[offset];
            Set set = Collections.EMPTY_SET;
            if (token == null
                    || token.trim().isEmpty()
                    || set.contains(token.trim())
                    || consumed[offset]) continue;
            for (int previous = 0; previous < offset; previous++) {
                if (tokens[offset].equals(tokens[previous])) continue next;
            }
            return offset;
        }
        return -1;
    }
}
