/*
 * Immutable pair: timestamp and count are set once in the constructor and never change.
 */
package unnamed;

/**
 * One recorded use in the rate-limit ledger: when it happened and how many units it took.
 */
public final class UsageEntry {
    public final long timestamp;
    public final int count;

    public UsageEntry(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}
