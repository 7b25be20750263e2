/*
 * Walks an EntryArrayMap in two phases: array slots 0 to arraySize - 1 first, then the overflow
 * map's entries through a lazily created iterator. position starts at -1 and keeps growing past
 * arraySize in the second phase, which is how remove tells where the current entry lives.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class FieldSetIterator implements Iterator {
   public final EntryArrayMap fieldSet;
   public int position;
   public Iterator overflowIterator;
   public boolean nextCalled;

   public FieldSetIterator(EntryArrayMap fieldSet) {
      this.fieldSet = fieldSet;
      this.position = -1;
   }

   /**
    * Created on first use and cached, so hasNext and next advance the same overflow iterator.
    */
   public final Iterator getOverflowIterator() {
      Iterator iterator = this.overflowIterator;
      if (iterator == null) {
         EntryArrayMap map = this.fieldSet;
         Set entries = map.overflowEntries.entrySet();
         iterator = entries.iterator();
         this.overflowIterator = iterator;
      }

      return iterator;
   }

   @Override
   public final boolean hasNext() {
      int next = this.position + 1;
      EntryArrayMap map = this.fieldSet;
      if (next < map.arraySize) {
         return true;
      } else if (!map.overflowEntries.isEmpty()) {
         Iterator iterator = this.getOverflowIterator();
         return iterator.hasNext();
      } else {
         return false;
      }
   }

   @Override
   public final Object next() {
      this.nextCalled = true;
      int next = this.position + 1;
      this.position = next;
      EntryArrayMap map = this.fieldSet;
      if (next < map.arraySize) {
         return (ArrayEntry) map.entries[next];
      } else {
         Iterator iterator = this.getOverflowIterator();
         return (Map.Entry) iterator.next();
      }
   }

   @Override
   public final void remove() {
      // Each next allows one remove; the flag is cleared so a second remove without next is
      // rejected, and checkMutable runs before any change.
      if (this.nextCalled) {
         this.nextCalled = false;
         int limit = EntryArrayMap.MAX_ARRAY_SIZE;
         EntryArrayMap map = this.fieldSet;
         map.checkMutable();
         int index = this.position;
         if (index < map.arraySize) {
            // Stepping position back makes the next call to next read the same array index again
            // after the removal.
            this.position = index - 1;
            map.removeArrayEntryAt(index);
         } else {
            this.getOverflowIterator().remove();
         }
      } else {
         String message = "remove() was called before next()";
         AppLog.throwIllegalState(message);
      }
   }
}
