/*
 * A plain enum with no behaviour; each constant's ordinal follows its declared order.
 */
package unnamed;

/** Auto-exposure state of a capture result. */
public enum AeState {
    UNKNOWN,
    INACTIVE,
    SEARCHING,
    FLASH_REQUIRED,
    CONVERGED,
    LOCKED
}
