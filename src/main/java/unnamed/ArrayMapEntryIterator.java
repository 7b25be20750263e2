/*
 * Walks the entries of a DetectionResult2 by position and hands itself out as the Map.Entry for
 * the current position, so every next() call returns the same object with a moved index. Key and
 * value are read through entryAt(index, 0) and entryAt(index, 1), and setValue and remove write
 * back through the container. The entryValid flag gates the entry operations: next() turns it on
 * and remove() turns it off. Entry calls made while it is off log through AppLog.l and return
 * false, 0 or null instead of throwing.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ArrayMapEntryIterator implements Iterator, Map.Entry
{
    public final DetectionResult2 container;
    /**
     * Highest index next() may reach. It is taken from size() at construction and lowered only by
     * remove(), so other changes to the container's size during iteration are not seen.
     */
    public int lastIndex;
    /**
     * Starts at -1 so the first next() lands on position 0.
     */
    public int index;
    public boolean entryValid;
    
    public ArrayMapEntryIterator(final DetectionResult2 container) {
        this.container = container;
        this.lastIndex = container.size() - 1;
        this.index = -1;
    }
    
    /**
     * Matches any Map.Entry whose key and value equal the current pair, with two nulls counted as
     * equal.
     */
    public final boolean equals(final Object o) {
        if (!this.entryValid) {
            AppLog.l("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        final Map.Entry entry = (Map.Entry)o;
        final Object key = entry.getKey();
        final DetectionResult2 container = this.container;
        final Object b = container.entryAt(this.index, 0);
        Label_0118: {
            if (key != b) {
                if (key == null) {
                    break Label_0118;
                }
                if (!key.equals(b)) {
                    break Label_0118;
                }
            }
            final Object value = entry.getValue();
            final Object b2 = container.entryAt(this.index, 1);
            if (value != b2) {
                if (value == null) {
                    break Label_0118;
                }
                if (!value.equals(b2)) {
                    break Label_0118;
                }
            }
            return true;
        }
        return false;
    }
    
    public final Object getKey() {
        if (this.entryValid) {
            return this.container.entryAt(this.index, 0);
        }
        AppLog.l("This container does not support retaining Map.Entry objects");
        return null;
    }
    
    public final Object getValue() {
        if (this.entryValid) {
            return this.container.entryAt(this.index, 1);
        }
        AppLog.l("This container does not support retaining Map.Entry objects");
        return null;
    }
    
    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }
    
    /**
     * Follows the Map.Entry rule of key hash XOR value hash, with null counted as 0, so it agrees
     * with other entries that hold the same pair.
     */
    public final int hashCode() {
        if (!this.entryValid) {
            AppLog.l("This container does not support retaining Map.Entry objects");
            return 0;
        }
        final DetectionResult2 container = this.container;
        final Object b = container.entryAt(this.index, 0);
        final Object b2 = container.entryAt(this.index, 1);
        int hashCode = 0;
        int hashCode2;
        if (b == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = b.hashCode();
        }
        if (b2 != null) {
            hashCode = b2.hashCode();
        }
        return hashCode2 ^ hashCode;
    }
    
    public final Object next() {
        if (this.hasNext()) {
            ++this.index;
            this.entryValid = true;
            return this;
        }
        throw new NoSuchElementException();
    }
    
    /**
     * Removing shifts later entries down one slot, so index and lastIndex both step back. With
     * size 3 and index 1, removeAt(1) leaves index 0 and lastIndex 1, and the next call to next()
     * returns the element that was at position 2. A second remove() without a next() in between
     * throws IllegalStateException.
     */
    public final void remove() {
        if (this.entryValid) {
            this.container.removeAt(this.index);
            --this.index;
            --this.lastIndex;
            this.entryValid = false;
            return;
        }
        throw new IllegalStateException();
    }
    
    public final Object setValue(final Object o) {
        if (this.entryValid) {
            return this.container.setValue(this.index, o);
        }
        AppLog.l("This container does not support retaining Map.Entry objects");
        return null;
    }
    
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
