/*
 * Read-only bidirectional cursor over a g41 list that reads elements through get() between 0 and
 * the size seen at construction. The add and set methods throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ListRangeIterator extends ListIteratorBase implements ListIterator
{
    public final int size;
    public int cursor;
    public final g41 list;
    
    public ListRangeIterator(final g41 list, final int cursor) {
        super(1);
        int size = list.size();
        // The start cursor may range from 0 to size inclusive. Any other value is reported through
        // AppLog.n, and construction ends with an exception.
        Label_0022: {
            if (cursor >= 0) {
                if (cursor <= size) {
                    break Label_0022;
                }
            }
            AppLog.n(Messages.badPositionIndex(cursor, size, "index"));
            throw null;
        }
        // Size is fixed here, so hasNext() ignores later growth or shrinkage of the list.
        this.size = size;
        this.cursor = cursor;
        this.list = list;
    }
    
    public final Object elementAt(final int n) {
        return this.list.get(n);
    }
    
    public final void add(final Object o) {
        throw new UnsupportedOperationException();
    }
    
    public final boolean hasNext() {
        return this.cursor < this.size;
    }
    
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }
    
    /**
     * next() reads and then advances, while previous() steps back and then reads. With size 3 and
     * cursor 2, next() returns element 2 and leaves the cursor at 3, after which previous()
     * returns element 2 again.
     */
    public final Object next() {
        if (this.hasNext()) {
            return this.elementAt(this.cursor++);
        }
        throw new NoSuchElementException();
    }
    
    public final int nextIndex() {
        return this.cursor;
    }
    
    public final Object previous() {
        if (this.hasPrevious()) {
            return this.elementAt(--this.cursor);
        }
        throw new NoSuchElementException();
    }
    
    public final int previousIndex() {
        return this.cursor - 1;
    }
    
    public final void set(final Object o) {
        throw new UnsupportedOperationException();
    }
}
