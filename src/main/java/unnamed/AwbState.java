/*
 * Five constants whose declaration order fixes their ordinal() values.
 */
package unnamed;

/** Auto-white-balance state of a capture result. */
public enum AwbState {
    UNKNOWN,
    INACTIVE,
    METERING,
    CONVERGED,
    LOCKED
}
