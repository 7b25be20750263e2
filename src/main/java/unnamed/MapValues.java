/*
 * Presents the values of one of two map types as a collection, with kind recording which one
 * source holds: 0 for a BackingMap, 1 for a MultimapAsMap. Every operation switches on kind and
 * casts source to match. Kind 0 mostly falls back to AbstractCollection's iterator-based defaults.
 * Kind 1 delegates to the map view, and when iterator removal is unsupported it removes matching
 * entries by key.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Values view of either a backing map or a multimap's map view.
 */
public final class MapValues extends AbstractCollection {

  public final AbstractMap source;
  /**
   * Set once by the constructor to 0 or 1; each switch treats any value its case does not match as
   * the other kind.
   */
  public final int kind;
	
  public MapValues(BackingMap accounts) {
    kind = 0;
    this.source = accounts;
  }

   public MapValues(MultimapAsMap multimap) {
    kind = 1;
    this.source = multimap;
  }
  public void clear() {
			switch(kind) {
			case 0: ((BackingMap) source).clear();break;
			default: ((MultimapAsMap) source).clear();
			
        }	
  }

  public boolean contains(Object paramObject) {
	   switch(kind) {
	       case 1: return ((MultimapAsMap) source).containsValue(paramObject);
	      default:
	        return super.contains(paramObject);
			
        }
  }

  public boolean isEmpty() {
	   switch(kind) {
	       case 1: return ((MultimapAsMap) source).isEmpty();
	      default:
	        return super.isEmpty();
			
        }
  }

    public Iterator iterator() {
      switch(kind) {
	       case 1: {
		       return new MapValueIterator(((MultimapAsMap) source).entrySet().iterator());
	      }
		 	default: 
				BackingMap accounts = (BackingMap) source;
        Map map = accounts.delegateOrNull();
        // Reads values from the delegate map when delegateOrNull returns one, otherwise from the
        // backing map's own values iterator.
        return (map != null) ? map.values().iterator() : accounts.valuesIterator();
      
	    }
		}
		
	 public boolean remove(Object paramObject) {
	   switch(kind) {
	       case 1: 
				  MultimapAsMap asMap = (MultimapAsMap) source;
					// super.remove walks iterator() and removes through it; if that iterator
					// cannot remove, the fallback deletes the key of the first entry whose value
					// equals the argument, so at most one mapping goes per call.
					try {
						return super.remove(paramObject);
					} catch(UnsupportedOperationException e) {
						for(Iterator i = asMap.entrySet().iterator(); i.hasNext(); ) {
							Map.Entry entry = (Map.Entry) i.next();
							if(Equality.equal(paramObject, entry.getValue())) {
								asMap.remove(entry.getKey());
								return true;
							}
						}
						return false;
					}
	      default:
	        return super.remove(paramObject);
			
        }
  }

 public boolean removeAll(Collection paramCollection) {
	   switch(kind) {
	       case 1: 
				  MultimapAsMap asMap = (MultimapAsMap) source;
					try {
						// throw null raises a NullPointerException, so a null collection fails
						// before any removal or scan.
						if(paramCollection == null) {
							throw null;
						}
						return super.removeAll(paramCollection);
					} catch(UnsupportedOperationException e) {
					 	// Collects every key whose value is in the collection, then removes those
					 	// keys through the multimap's key set; the result is true when at least
					 	// one key was removed.
					 	Set keys = new HashSet();
						for(Object entry : asMap.entrySet()) {
							Map.Entry entry_ = (Map.Entry) entry;
							if(paramCollection.contains(entry_.getValue())) {
								keys.add(entry_.getKey());
							}
						}
						return asMap.multimap.keySet().removeAll(keys);
					
          }
	      default:
	        return super.removeAll(paramCollection);
			
        }
 }
	 public boolean retainAll(Collection paramCollection) {
	   switch(kind) {
	       case 1: 
				  MultimapAsMap asMap = (MultimapAsMap) source;
					try {
						if(paramCollection == null) {
							throw null;
						}
						return super.retainAll(paramCollection);
					} catch(UnsupportedOperationException e) {
					 	// Keeps only the keys whose value is in the collection; every other key is
					 	// dropped from the multimap.
					 	Set keys = new HashSet();
						for(Object entry : asMap.entrySet()) {
							Map.Entry entry_ = (Map.Entry) entry;
							if(paramCollection.contains(entry_.getValue())) {
								keys.add(entry_.getKey());
							}
						}
						return asMap.multimap.keySet().retainAll(keys);
					
          }
	      default:
	        return super.retainAll(paramCollection);
			
        }
	 }

 public int size() {
	   switch(kind) {
	       // Counts the map view's delegate rather than calling the view's own size.
	       case 1: return ((MultimapAsMap) source).delegate.size();
	      default:
	        return ((BackingMap) source).size();
			
        }
  }

}
