/*
 * Tests usage entries by their age against a now fixed at construction.
 */
package unnamed;

import java.util.function.Predicate;

/** Kind 1: usage entries older than the one-minute token window. */
public final class ExpiredPredicate implements Predicate {
    public final long now;
    public final int kind;

    public ExpiredPredicate(long now, int kind) {
        this.now = now;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object entry) {
        switch (kind) {
            case 1:
                // An entry exactly 60000 ms old already counts as expired; for example, now 100000
                // with timestamp 40000 gives true. Any other kind throws on every test.
                return now - ((UsageEntry) entry).timestamp >= 60000L;
            default:
                throw new IllegalStateException("Unknown expiry kind " + kind);
        }
    }
}
