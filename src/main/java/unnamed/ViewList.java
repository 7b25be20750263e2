/*
 * A raw List marked RandomAccess whose one method returns another ViewList for an index.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ViewList extends List, RandomAccess {
   ViewList viewFrom(int index);
}
