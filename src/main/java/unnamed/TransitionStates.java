/*
 * Holds one helper that always throws IllegalArgumentException with the caller's message and never
 * returns normally.
 */
package unnamed;

public abstract class TransitionStates {

    /**
     * Rejects an argument with the given message.
     */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
