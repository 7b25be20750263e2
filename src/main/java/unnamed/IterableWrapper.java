/*
 * Iterable over a Session. Each iterator() call starts a new ItemIterator over it.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements Iterable {
   public final Session source;

   public IterableWrapper(Session session) {
      this.source = session;
   }

   @Override
   public final Iterator iterator() {
      return new ItemIterator(this.source);
   }
}
