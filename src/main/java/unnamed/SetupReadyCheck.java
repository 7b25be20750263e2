/*
 * Every call returns true, so any wait that uses this check passes at once.
 */
package unnamed;

import java.util.function.BooleanSupplier;

/** The readiness check of a resumed stream: its setup already completed, so it is always ready. */
public final class SetupReadyCheck implements BooleanSupplier {
    @Override
    public boolean getAsBoolean() {
        return true;
    }
}
