/*
 * Keeps the non-blank, trimmed keys in slot order with one current position. switchFrom only moves
 * forward, and all methods synchronize on the ring so the position is read and changed atomically.
 */
package unnamed;

/**
 * The saved keys of one session in slot order, skipping empty slots; a key that fails can be
 * swapped for the next one.
 */
public final class ApiKeyRing {
    public final String[] keys;
    public int index;

    public ApiKeyRing(String[] slots) {
        // Two passes: the first counts non-blank entries to size the array exactly, the second
        // copies them trimmed. ["a", " ", null, " b "] gives ["a", "b"].
        int count = 0;
        for (String key : slots) {
            if (key != null && !key.trim().isEmpty()) {
                count++;
            }
        }
        keys = new String[count];
        int next = 0;
        for (String key : slots) {
            if (key != null && !key.trim().isEmpty()) {
                keys[next++] = key.trim();
            }
        }
    }

    public final synchronized int currentIndex() {
        return index;
    }

    public final synchronized String currentKey() {
        // With no keys, or past the last one, this returns "" instead of throwing.
        return index < keys.length ? keys[index] : "";
    }

    public final synchronized boolean hasAlternative(int from) {
        // Requires from to equal the current index. When two callers fail on the same key, only
        // the first advances; the second gets false.
        return from == index && index + 1 < keys.length;
    }

    /**
     * Moves on from the key at position from; false when that key is no longer current or no
     * other key is left.
     */
    public final synchronized boolean switchFrom(int from) {
        if (!hasAlternative(from)) {
            return false;
        }
        // The index only grows, so the ring never returns to an earlier key.
        index++;
        return true;
    }
}
