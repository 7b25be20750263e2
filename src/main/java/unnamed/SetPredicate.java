/*
 * A membership test over a set given at construction. test only asks the set, so kind is stored
 * but never consulted here.
 */
package unnamed;

import java.util.Set;
import java.util.function.Predicate;

/** Kind 3 accepts the items the set contains. */
public final class SetPredicate implements Predicate {
    public final int kind;
    public final Set set;

    public SetPredicate(int kind, Set set) {
        this.kind = kind;
        this.set = set;
    }

    @Override
    public final boolean test(Object item) {
        return this.set.contains(item);
    }
}
