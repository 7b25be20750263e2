/*
 * Immutable snapshot of a listening session: whether it is active, its TranslationState, its
 * RecoveryState and a free-form recovery phase label.
 */
package unnamed;

import java.util.Locale;

/** Where a live listening session stands, as the health check and the status text read it. */
public final class ListenState {
    public final boolean active;
    public final TranslationState status;
    public final RecoveryState recovery;
    public final String recoveryPhase;

    public ListenState(boolean active, TranslationState status, RecoveryState recovery, String recoveryPhase) {
        this.active = active;
        this.status = status;
        this.recovery = recovery;
        this.recoveryPhase = recoveryPhase;
    }

    /** The status as a log token, for example "waiting_source". */
    public final String stageName() {
        return status.name().toLowerCase(Locale.ROOT);
    }
}
