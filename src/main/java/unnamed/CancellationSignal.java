/*
 * Picks its check by kind. Kind 0 asks a SpeechController whether a PendingRequest is still its
 * current one. Every other kind requires an AtomicBoolean flag and a second BooleanSupplier to
 * both be true. first and second are cast to the types their kind expects, so a mismatched pair
 * fails with ClassCastException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * True while the work it guards may go on. Kind 0: the speech request is still the controller's
 * current one. Kind 2: the hedged run is still open and its caller still wants the result.
 */
public final class CancellationSignal implements ActiveCheck {
    public final Object first;
    public final Object second;
    public final int kind;

    public CancellationSignal(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final boolean getAsBoolean() {
        switch (kind) {
            case 0: {
                SpeechController controller = (SpeechController) first;
                // Holding the controller's monitor makes the check see the controller's own
                // synchronized updates in a consistent state.
                synchronized (controller) {
                    return controller.isCurrent((PendingRequest) second);
                }
            }
            default:
                // The supplier runs only while the flag is true, so once the run is closed the
                // caller's check is no longer called.
                return ((AtomicBoolean) first).get() && ((java.util.function.BooleanSupplier) second).getAsBoolean();
        }
    }
}
