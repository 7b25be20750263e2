/*
 * Immutable pair of a session and the time the claim was taken; holdsLease in LiveSession compares
 * leases by identity.
 */
package unnamed;

/** A claim on a live session's input, held by its owner. */
public final class Lease {
    public final LiveSession session;
    public final long acquiredAt;

    public Lease(LiveSession session, long acquiredAt) {
        this.session = session;
        this.acquiredAt = acquiredAt;
    }
}
