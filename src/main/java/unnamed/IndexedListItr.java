/*
 * Read-only list iterator over a ReadOnlyList, with a cursor that sits between elements. next
 * returns the element at the cursor and then advances; previous steps back first and then returns.
 * The size is captured once and bounds hasNext. add and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IndexedListItr extends ListIteratorBase implements ListIterator {
   public final int size;
   public int position;
   public final ReadOnlyList list;

   public IndexedListItr(final ReadOnlyList list, final int position) {
      super(3);
      int i = list.size();
      // position may equal the size. For size 3, positions 0 through 3 are accepted, and 3 starts
      // the iterator at the end.
      if (position >= 0 && position <= i) {

         this.size = i;
         this.position = position;
         this.list = list;
      } else {
         AppLog.throwIndexError(Messages.badPositionIndex(position, i, "index"));
         // throwIndexError is expected to throw. throw null ends the branch so the final fields
         // need no value on this path.
         throw null;
      }
   }

   public final Object elementAt(final int index) {
      return this.list.get(index);
   }

   @Override
   public final void add(final Object e) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean hasNext() {
      return this.position < this.size;
   }

   @Override
   public final boolean hasPrevious() {
      return this.position > 0;
   }

   @Override
   public final Object next() {
      if (this.hasNext()) {
         // At position 0 this returns element 0 and leaves position at 1.
         return this.elementAt(this.position++);
      } else {
         throw new NoSuchElementException();
      }
   }

   @Override
   public final int nextIndex() {
      return this.position;
   }

   @Override
   public final Object previous() {
      if (this.hasPrevious()) {
         return this.elementAt(--this.position);
      } else {
         throw new NoSuchElementException();
      }
   }

   @Override
   public final int previousIndex() {
      // Returns -1 when the cursor is at the start.
      return this.position - 1;
   }

   @Override
   public final void set(final Object e) {
      throw new UnsupportedOperationException();
   }
}
