/*
 * Names the four states tracked for a speech call's first audio.
 */
package unnamed;

/** Where a speech call stands on its first PCM bytes. */
public enum PcmWaitState {
    WAITING,
    STREAMING,
    TIMED_OUT,
    IDLE
}
