/*
 * Lists eight camera states in order, from a pending open through release.
 */
package unnamed;

/** The states a camera goes through, as its observers see them. */
public enum CameraInternalState {
    PENDING_OPEN,
    OPENING,
    OPEN,
    CONFIGURED,
    CLOSING,
    CLOSED,
    RELEASING,
    RELEASED
}
