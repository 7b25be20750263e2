/*
 * Ordinals follow declaration order, from SAVE at 0 to VALIDATION at 4.
 */
package unnamed;

/**
 * A key operation run by {@link BackgroundTaskRunner}: save a key with its note, save only the
 * note, delete a key, or move a key to another slot.
 */
public enum Work {
    SAVE,
    NOTE,
    DELETE,
    MOVE,
    VALIDATION
}
