/*
 * Double-checked lazy initialization: the volatile value lets the unlocked fast path see a fully
 * published result.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * Gets its value from the supplier on first use and keeps it.
 */
public final class LazyProvider {
    public volatile Supplier supplier;
    public volatile Object value;

    public LazyProvider(Supplier supplier) {
        this.supplier = supplier;
    }

    public final Object get() {
        Object result = this.value;
        if (result == null) {
            synchronized (this) {
                // Re-reading under the lock stops two racing first calls from both running the
                // supplier.
                result = this.value;
                if (result == null) {
                    result = this.supplier.get();
                    this.value = result;
                    // Dropping the supplier after it has run lets whatever it captured be
                    // collected.
                    this.supplier = null;
                }
            }
        }
        return result;
    }
}
