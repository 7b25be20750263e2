/*
 * The callback field is public and mutable, so the owner can clear it after the single completion.
 */
package unnamed;

/** Holds a completer until it is completed once, then drops it. */
public final class CompletionSlot {
    public CompletionCallback callback;

    public CompletionSlot(CompletionCallback callback) {
        this.callback = callback;
    }
}
