/*
 * The three states a session can be in: active, terminal or recovery.
 */
package unnamed;

public enum SessionState {
    ACTIVE,
    TERMINAL,
    RECOVERY,
}
