/*
 * Mutable per-turn wrapper around a callback; it starts active and not suspended.
 */
package unnamed;

/**
 * The turn a travel connection currently reports to. active is cleared once a result has gone to
 * it; suspended holds back replayed results.
 */
public final class PendingDelegate {
    public final SessionCallback delegate;
    public boolean active = true;
    public boolean suspended;

    public PendingDelegate(SessionCallback delegate) {
        this.delegate = delegate;
    }
}
