/*
 * Read-only map entry pairing a key with its WrappedCollection. setValue always throws
 * UnsupportedOperationException, so a different value needs a new entry.
 */
package unnamed;

import java.io.Serializable;

public final class MapEntry extends MapEntryBase implements Serializable {
   public final Object key;
   public final WrappedCollection value;

   public MapEntry(Object key, WrappedCollection value) {
      super(0);
      this.key = key;
      this.value = value;
   }

   @Override
   public final Object getKey() {
      return this.key;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final Object setValue(Object value) {
      throw new UnsupportedOperationException();
   }
}
