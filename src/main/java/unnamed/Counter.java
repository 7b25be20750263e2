/*
 * A plain mutable int field; the class does no locking itself.
 */
package unnamed;

/**
 * Number of leases held, guarded by the lease's LockObject.
 */
public final class Counter {
    public int count;
}
