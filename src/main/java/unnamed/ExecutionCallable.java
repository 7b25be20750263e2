/*
 * Runs encoder.call(attachment), inside a ThreadLocalScope over resource when one is given, and
 * packs the outcome with tag into a FailedResult: the value on success, the exception on failure.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ExecutionCallable implements Callable {

    public final RequestSender encoder;

    public final DiagnosticSession resource;

    public final CancellationSignal attachment;

    public final Integer tag;

    public ExecutionCallable(DiagnosticSession renewPolicy, RequestSender attachmentEncoder, CancellationSignal attachment, Integer tag) {
        this.resource = renewPolicy;
        this.encoder = attachmentEncoder;
        this.attachment = attachment;
        this.tag = tag;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ThreadLocalScope scope;
        // A null session means the call runs without opening a scope.
        if (this.resource == null) {
            scope = null;
        } else {
            scope = new ThreadLocalScope(this.resource);
        }
        FailedResult result;
        try {
            try {
                result = new FailedResult(this.encoder.call(this.attachment), null, this.tag);
            } catch (Exception e) {
                result = new FailedResult(null, e, this.tag);
            }
        } catch (Throwable th) {
            // The scope is still closed on that path; a close failure is added as suppressed so
            // the original Throwable is the one rethrown.
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
            }
            throw th;
        }
        if (scope != null) {
            scope.close();
        }
        return result;
    }
}
