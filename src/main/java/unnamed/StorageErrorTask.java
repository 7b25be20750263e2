/*
 * A per-round guard: getAsBoolean rereads the owner's current fields on every call. A cleanup
 * queued earlier is therefore refused once the owner closes, goes inactive, or moves to a new
 * round.
 */
package unnamed;

import java.util.function.BooleanSupplier;

/**
 * Whether a storage cleanup offered for one round may still act: kind 0 for the book scanner
 * (open, active, same generation), kind 3 for the street view (open, active, in street mode,
 * same session).
 */
public final class StorageErrorTask implements BooleanSupplier {
    public final Object owner;
    public final int round;
    public final int kind;

    public StorageErrorTask(Object owner, int round, int kind) {
        this.owner = owner;
        this.round = round;
        this.kind = kind;
    }

    @Override
    public final boolean getAsBoolean() {
        switch (kind) {
            case 0: {
                BookScanner scanner = (BookScanner) owner;
                return !scanner.closed && scanner.active && round == scanner.generation;
            }
            // Every kind other than 0 is handled as kind 3, and owner must then be a
            // StreetCaptureView, or the cast throws ClassCastException.
            default: {
                StreetCaptureView view = (StreetCaptureView) owner;
                return !view.closed && view.active && view.streetMode && round == view.sessionId;
            }
        }
    }
}
