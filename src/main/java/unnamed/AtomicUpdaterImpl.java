/*
 * Implements compare-and-set on a future's value, listener head and waiter list by locking on the
 * future itself, plus plain writes to a waiter node's prev and thread fields. Each compare-and-set
 * succeeds only when the field still holds the same reference the caller passed as expected.
 */
package unnamed;

public final class AtomicUpdaterImpl extends NodeAccessor {
   @Override
   public final boolean casField(FutureState future, Object expected, Object update) {
      // Locking the future makes the check and the write a single step for every other caller of
      // these three methods on the same future.
      synchronized(future) {
         if (future.value != expected) {
            return false;
         } else {
            future.value = update;
            return true;
         }
      }
   }

   @Override
   public final boolean casHead(FutureState future, ListenerNode expected, ListenerNode update) {
      synchronized(future) {
         if (future.head != expected) {
            return false;
         } else {
            future.head = update;
            return true;
         }
      }
   }

   @Override
   public final boolean casNext(FutureState future, QueueNode expected, QueueNode update) {
      synchronized(future) {
         if (future.waiters != expected) {
            return false;
         } else {
            future.waiters = update;
            return true;
         }
      }
   }

   @Override
   public final void setPrev(QueueNode node, QueueNode prev) {
      // These two writes are not locked.
      node.prev = prev;
   }

   @Override
   public final void setThread(QueueNode node, Thread thread) {
      node.thread = thread;
   }
}
