/*
 * Synchronized next and reset let several threads share one count.
 */
package unnamed;

/**
 * Counts responses seen in the current travel turn. The byte argument is unused.
 */
public final class TurnCounter {
    public int count;

    public TurnCounter(int count, byte unused) {
        this.count = count;
    }

    public synchronized int next() {
        // Pre-increment: from 0 the first call returns 1.
        return ++count;
    }

    public synchronized void reset() {
        count = 0;
    }
}
