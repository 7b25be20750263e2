/*
 * Gives Set implementations built on FixedArrayCollection the java.util.Set rules for equality and
 * hashing. Another Set is equal when both sizes match and this set contains all of its elements,
 * and the hash is the sum of the element hashes. Both methods are final, so every subclass keeps
 * exactly this behavior.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractHashSet extends FixedArrayCollection implements Set {
    
    public transient UnmodifiableList map;
    
    public final boolean equals(Object object) {
        if (object != this) {
            if (object == this) {
                return true;
            }
            if (object instanceof Set) {
                Set internalHashSet2 = (Set) object;
                // If containsAll throws ClassCastException or NullPointerException, the two sets
                // are treated as not equal.
                try {
                    return size() == internalHashSet2.size()
                            && containsAll(internalHashSet2)
                                    ? true : false;
                } catch (ClassCastException
                        | NullPointerException exceptionInstance) {
                }
            }
            return false;
        }
        return true;
    }
    
    public final int hashCode() {
        Iterator it = iterator();
        int nullSum = 0;
        while (it.hasNext()) {
            Object localObject = it.next();
            // A null element adds 0, so {null, x} hashes the same as {x}.
            nullSum += (localObject == null ? 0 : localObject.hashCode());
        }
        return nullSum;
    }
    
    public AbstractHashSet(int i) {
        super(i);
    }
    
}
