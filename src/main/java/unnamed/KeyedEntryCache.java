/*
 * Keeps a HashMap index beside AbstractEntryMap, so findEntry is a hash lookup; removeEntry
 * removes through the superclass first and then drops the key from the index.
 */
package unnamed;

import java.util.HashMap;

public final class KeyedEntryCache extends AbstractEntryMap {
   public final HashMap entries = new HashMap();

   @Override
   public final LinkedEntry findEntry(Object key) {
        return (LinkedEntry) entries.get(key);
   }

   @Override
   public final Object removeEntry(Object key) {
        Object value = super.removeEntry(key);
        entries.remove(key);
        return value;
   }
}
