/*
 * Gives a pending CompleterFuture its string form from the completer's tag, or a notice of
 * collection when completerRef yields null.
 */
package unnamed;

public final class FutureDescriber extends ResultFutureBase {
    public final CompleterFuture owner;

    public FutureDescriber(CompleterFuture f) {
        owner = f;
    }

    @Override
    public final String pendingToString() {
        Object c = owner.completerRef.get();
        if (c == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + ((CompletionCallback) c).tag + "]";
    }
}
