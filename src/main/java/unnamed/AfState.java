/*
 * A plain enum with no behaviour; each constant's ordinal follows its declared order.
 */
package unnamed;

/** Auto-focus state of a capture result. */
public enum AfState {
    UNKNOWN,
    INACTIVE,
    SCANNING,
    PASSIVE_FOCUSED,
    PASSIVE_NOT_FOCUSED,
    LOCKED_FOCUSED,
    LOCKED_NOT_FOCUSED
}
