/*
 * Exposes a DetectionResult2 as a live java.util.Set whose behaviour depends on mode. Reads,
 * removals and clear act directly on the backing map, so changes show in both directions. The
 * entry form accepts bulk adds but refuses removal and arrays. The key form refuses adds but
 * supports removal, bulk remove and retain, and arrays. Equality is delegated to
 * DetectionResult2.setEquals.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// modo 0: vista de entradas del mapa; otro modo: vista de sus llaves
public final class MapViewSet implements Set {
   public final int mode;
   public final DetectionResult2 map;

   public MapViewSet(final DetectionResult2 map, final int mode) {
      this.mode = mode;
      this.map = map;
   }

   @Override
   public final boolean add(final Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(final Collection elements) {
      switch (this.mode) {
         case 0: {
            final DetectionResult2 backing = this.map;
            // Success is judged only by size change. Adding (k, v2) when k already maps to v1
            // leaves the size at, say, 3, so the call returns false even though a value was
            // replaced.
            int sizeBefore = backing.size();
            // STEP: copia todas las entradas en el mapa respaldado
            for (final Object element : elements) {
               final Map.Entry entry = (Map.Entry) element;
               backing.put(entry.getKey(), entry.getValue());
            }

            int sizeAfter = backing.size();
            return sizeBefore != sizeAfter;
         }
         default:
            // In key form, adding is refused because a bare key carries no value to store.
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final void clear() {
      this.map.clear();
   }

   @Override
   public final boolean contains(final Object element) {
      final DetectionResult2 backing = this.map;
      switch (this.mode) {
         case 0: {
            boolean isEntry = element instanceof Map.Entry;
            boolean found = false;
            // In entry form, objects that are not Map.Entry are never contained.
            if (isEntry) {
               Map.Entry entry = (Map.Entry) element;
               int index = backing.indexOfKey(entry.getKey());
               // STEP: sin llave no puede existir entrada coincidente
               if (index < 0) {
                  return false;
               }

               // The value stored at the key's index must be the same reference as the entry's
               // value or equal to it. A stored null matches only a null value.
               Object storedValue = backing.entryAt(index, 1);
               Object value = entry.getValue();
               if (storedValue != value) {
                  found = false;
                  // STEP: compara valor si la referencia no es literalmente la misma
                  if (storedValue != null) {
                     found = storedValue.equals(value);
                  }
               } else {
                  found = true;
               }
            }

            return found;
         }
         default:
            // In key form, an element is contained exactly when indexOfKey finds it, that is,
            // returns a non-negative index.
            return backing.indexOfKey(element) >= 0;
      }
   }

   @Override
   public final boolean containsAll(final Collection elements) {
      switch (this.mode) {
         case 0:
            // STEP: todos los valores deben pertenecer al conjunto respaldado
            for (final Object element : elements) {
               if (!this.contains(element)) {
                  return false;
               }
            }

            // An empty collection is always contained, so this returns true.
            return true;
         default: {
            final Map backingMap = this.map.asMap();
            for (final Object element : elements) {
               if (!backingMap.containsKey(element)) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   @Override
   public final boolean equals(final Object other) {
      return DetectionResult2.setEquals(this, other);
   }

   @Override
   public final int hashCode() {
      final DetectionResult2 backing = this.map;
      // Walks the entries from the last index to the first. Addition is order-independent, so the
      // walking order does not change the result.
      int index = backing.size() - 1;

      int hash;
      switch (this.mode) {
         case 0: {
            int keyHash;
            int valueHash;
            Object key;
            Object value;
            // Each entry contributes its key hash XOR its value hash, with null counting as 0, as
            // the Map.Entry hash rule requires. For example, key hash 5 and value hash 3 add 6.
            for (hash = 0; index >= 0; hash += valueHash ^ keyHash) {
               key = backing.entryAt(index, 0);
               value = backing.entryAt(index, 1);
               if (key == null) {
                  keyHash = 0;
               } else {
                  keyHash = key.hashCode();
               }

               if (value == null) {
                  valueHash = 0;
               } else {
                  valueHash = value.hashCode();
               }

               --index;
            }

            return hash;
         }
         default: {
            Object key;
            // In key form, the hash is the sum of key hashes with null as 0, matching the Set hash
            // rule.
            for (hash = 0; index >= 0; --index) {
               key = backing.entryAt(index, 0);
               hash += key == null ? 0 : key.hashCode();
            }

            return hash;
         }
      }
   }

   @Override
   public final boolean isEmpty() {
      return this.map.size() == 0;
   }

   @Override
   public final Iterator iterator() {
      switch (this.mode) {
         case 0:
            return new ArrayMapEntryIterator(this.map);
         default:
            return new ValueIterator(this.map, 0);
      }
   }

   @Override
   public final boolean remove(final Object element) {
      switch (this.mode) {
         case 0:
            throw new UnsupportedOperationException();
         default: {
            final DetectionResult2 backing = this.map;
            // Removal uses the index found for the key. An absent key leaves the map unchanged and
            // returns false.
            int index = backing.indexOfKey(element);
            if (index >= 0) {
               backing.removeAt(index);
               return true;
            }

            return false;
         }
      }
   }

   @Override
   public final boolean removeAll(final Collection elements) {
      switch (this.mode) {
         case 0:
            throw new UnsupportedOperationException();
         default: {
            final Map backingMap = this.map.asMap();
            // As in addAll, the result is true only if the map size changed.
            int sizeBefore = backingMap.size();
            for (final Object element : elements) {
               backingMap.remove(element);
            }

            return sizeBefore != backingMap.size();
         }
      }
   }

   @Override
   public final boolean retainAll(final Collection elements) {
      switch (this.mode) {
         case 0:
            throw new UnsupportedOperationException();
         default: {
            final Map backingMap = this.map.asMap();
            int sizeBefore = backingMap.size();
            // Keys not in elements are dropped through the key-set iterator while it is walked.
            // For example, keys {a, b, c} with elements {b} leave {b} and return true.
            Iterator keys = backingMap.keySet().iterator();
            while (keys.hasNext()) {
               if (!elements.contains(keys.next())) {
                  keys.remove();
               }
            }

            return sizeBefore != backingMap.size();
         }
      }
   }

   @Override
   public final int size() {
      return this.map.size();
   }

   @Override
   public final Object[] toArray() {
      switch (this.mode) {
         case 0:
            throw new UnsupportedOperationException();
         default: {
            final DetectionResult2 backing = this.map;
            // Copies the keys in index order into a new array sized to the map.
            int count = backing.size();
            Object[] keys = new Object[count];
            for (int index = 0; index < count; index++) {
               keys[index] = backing.entryAt(index, 0);
            }

            return keys;
         }
      }
   }

   @Override
   public final Object[] toArray(final Object[] array) {
      switch (this.mode) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            // Passes 0 as the slot, the same argument that toArray() gives entryAt to read keys.
            return this.map.toArray(array, 0);
      }
   }
}
