/*
 * Forwards success and failure unchanged to callback. kind is stored but never consulted.
 */
package unnamed;

// Passes a future's outcome on to a completer.
public final class CallbackWrapper implements ResultCallback5 {
    public final CompletionCallback callback;
    public final int kind;

    public CallbackWrapper(CompletionCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(Throwable throwable) {
        callback.onFailure(throwable);
    }
}
