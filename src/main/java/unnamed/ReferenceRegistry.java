/*
 * Holds a reference queue beside a HashSet wrapped by Collections.synchronizedSet, so single set
 * operations are synchronized across threads.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ReferenceRegistry {
   public final ReferenceQueue referenceQueue = new ReferenceQueue<>();
   public final Set referenceSet = Collections.synchronizedSet(new HashSet<>());
}
