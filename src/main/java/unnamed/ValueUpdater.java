/*
 * Compares by reference, not equals. Locking on the future makes the check and the write one step
 * for every thread that also locks it.
 */
package unnamed;

// Swaps a ResultFutureBase's value only while it still holds the expected one.
public final class ValueUpdater {
    public boolean compareAndSetValue(ResultFutureBase future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }
}
