/*
 * Names two states, IDLE and STREAMING, with no fields or behaviour.
 */
package unnamed;

public enum StreamState {
    IDLE,

    STREAMING,
}
