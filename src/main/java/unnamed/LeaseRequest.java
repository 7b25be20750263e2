package unnamed;

/**
 * A request for a ScopedLease.
 */
public final class LeaseRequest {
}
