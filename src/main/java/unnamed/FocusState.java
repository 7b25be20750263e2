/*
 * A mutable record shared by the callers of one still request. The final fields are fixed at
 * construction; captureFuture starts null and the three flags start false until callers set them.
 */
package unnamed;

/**
 * A still request on its way: the capture future, the callbacks that report it, and whether it
 * was aborted or completed.
 */
public final class FocusState {
    public final Object request;
    public final RequestScheduler owner;
    public final RequestScheduler target;
    public final CompletionCallback completion;
    public final CompletionCallback completer;
    public final CompletionCallback resultCallback;
    public final SafePromise promise;
    public CaptureSequence captureFuture;
    public boolean aborted;
    public boolean completed;
    public boolean cancelled;

    public FocusState(Object request, RequestScheduler owner, CompletionCallback completion, CompletionCallback completer, CompletionCallback resultCallback) {
        this.request = request;
        this.owner = owner;
        // The target starts out as the same scheduler as the owner.
        this.target = owner;
        this.completion = completion;
        this.completer = completer;
        this.resultCallback = resultCallback;
        // The promise is built around the same completion callback passed in.
        this.promise = new SafePromise(completion);
    }
}
