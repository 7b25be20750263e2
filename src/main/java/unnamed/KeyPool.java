/*
 * Tracks the current key slot in an array of keys. index always points at a filled slot, or equals
 * keys.length once none remain. Access is synchronized, so threads share one position and one
 * rotation.
 */
package unnamed;

/**
 * The Gemini keys of one interpreter run, by slot. Empty slots are skipped; the pool starts at the
 * first filled slot and rotates forward only, so a key given up on is not tried again in this run.
 */
public final class KeyPool {
    public final String[] keys;
    public int index;

    public KeyPool(String[] keys) {
        this.keys = keys;
        this.index = nextFilled(0);
    }

    public final synchronized int nextFilled(int from) {
        int slot = from;
        // Null and empty strings both count as empty. With keys {null, "", "k"} and from 0, this
        // returns 2.
        while (slot < keys.length && (keys[slot] == null || keys[slot].isEmpty())) {
            slot++;
        }
        return slot;
    }

    public final synchronized boolean hasUsableKey() {
        return index < keys.length;
    }

    public final boolean hasAvailable() {
        return hasUsableKey();
    }

    public final synchronized int currentIndex() {
        return index;
    }

    public final synchronized String currentKey() {
        return hasUsableKey() ? keys[index] : null;
    }

    /** How many slots hold a key. */
    public final synchronized int count() {
        int count = 0;
        for (String key : keys) {
            if (key != null && !key.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /** True when slot is the current key and a later filled slot exists. */
    public final synchronized boolean canRotate(int slot) {
        // Requiring the slot the caller used prevents a double rotation: a second caller still
        // holding the old slot gets false.
        return slot == index && nextFilled(index + 1) < keys.length;
    }

    public final synchronized boolean rotate(int slot) {
        if (!canRotate(slot)) {
            return false;
        }
        // With keys {"a", "", "c"} and index 0, rotate(0) moves to 2; a later rotate(2) fails
        // because no filled slot follows.
        index = nextFilled(index + 1);
        return true;
    }
}
