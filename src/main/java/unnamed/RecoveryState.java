/*
 * Two recovery modes: no recovery, or a reconnect.
 */
package unnamed;

public enum RecoveryState {
    NONE,
    RECONNECT
}
