/*
 * Presents a multimap as a Map from each key to its value collection, backed by a delegate map
 * that may or may not be the multimap's backing map. Size, equality, hashing and text go straight
 * to the delegate, and values are handed out wrapped. The entry-set, values and key-set views are
 * built on first use and then reused.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

public final class MultimapAsMap extends AbstractMap {
   public final transient Map delegate;
   public transient EntrySetView entrySetView;
   public final MultimapBase multimap;
   public transient MapValues valuesView;

   public MultimapAsMap(MultimapBase multimap, Map delegate) {
      this.multimap = multimap;
      this.delegate = delegate;
   }

   @Override
   public final void clear() {
      BackingMap backingMap = this.multimap.backingMap;
      // When the delegate is the backing map, each value collection is emptied before the map is
      // cleared, so anything still holding one sees it empty.
      if (this.delegate == backingMap) {
         for (Collection collection : (Collection<Collection>) backingMap.values()) {
            collection.clear();
         }

         backingMap.clear();
      } else {
         // Otherwise every entry is removed one at a time through a MultimapIterator over this
         // view.
         MultimapIterator iterator = new MultimapIterator(this);

         while(iterator.hasNext()) {
            iterator.next();
            iterator.remove();
         }
      }
   }

   @Override
   public final boolean containsKey(Object key) {
      Map map = this.delegate;
      map.getClass();
      // Null or wrongly typed keys that the delegate rejects give false here; get does the same
      // and returns null.
      try {
         return map.containsKey(key);
      } catch (ClassCastException | NullPointerException e) {
         return false;
      }
   }

   @Override
   public final Set entrySet() {
      EntrySetView view = this.entrySetView;
      if (view == null) {
         view = new EntrySetView(this);
         this.entrySetView = view;
      }

      return view;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this != other && !this.delegate.equals(other)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final Object get(Object key) {
      Map map = this.delegate;
      map.getClass();
      Object value = null;
      try {
         value = map.get(key);
      } catch (ClassCastException | NullPointerException e) {
      }

      Collection collection = (Collection)value;
      if (collection == null) {
         return null;
      }

      // Stored values must be Lists. RandomAccess ones become a WrappedList and others a
      // WrappedCollection, both tied to the multimap and key.
      List list = (List)collection;
      boolean randomAccess = list instanceof RandomAccess;
      MultimapBase multimap = this.multimap;
      return randomAccess ? new WrappedList(multimap, key, list, null) : new WrappedCollection(multimap, key, list, null);
   }

   @Override
   public final int hashCode() {
      return this.delegate.hashCode();
   }

   @Override
   public final Set keySet() {
      // Cached on the multimap and built over its backing map, so every map view of that multimap
      // shares one key set.
      MultimapBase multimap = this.multimap;
      EntrySetView view = multimap.keySetView;
      if (view == null) {
         view = new EntrySetView(multimap, multimap.backingMap);
         multimap.keySetView = view;
      }

      return view;
   }

   @Override
   public final Object remove(Object key) {
      Collection collection = (Collection)this.delegate.remove(key);
      if (collection == null) {
         return null;
      }

      // The caller gets a copy of the removed values, and then the original is cleared. An absent
      // key returns null.
      ArrayList copy = new ArrayList<>(3);
      copy.addAll(collection);
      collection.size();
      collection.clear();
      return copy;
   }

   @Override
   public final int size() {
      return this.delegate.size();
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }

   @Override
   public final Collection values() {
      MapValues view = this.valuesView;
      if (view == null) {
         view = new MapValues(this);
         this.valuesView = view;
      }

      return view;
   }
}
