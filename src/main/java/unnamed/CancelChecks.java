/*
 * throwIfCancelled throws OperationCancelledException with an empty message when the signal
 * returns false. True therefore means the work may continue.
 */
package unnamed;

import java.util.function.BooleanSupplier;

/**
 * Stops work whose guard says it may no longer go on.
 */
public abstract class CancelChecks {
    public static void throwIfCancelled(BooleanSupplier signal) throws OperationCancelledException {
        if (!signal.getAsBoolean()) {
            throw new OperationCancelledException("");
        }
    }
}
