package unnamed;

import java.util.concurrent.Callable;

public final class ExecutionCallable implements Callable {

    public final AttachmentEncoder encoder;

    public final RenewPolicy resource;

    public final Attachment attachment;

    public final Integer tag;

    public ExecutionCallable(RenewPolicy renewPolicy, AttachmentEncoder attachmentEncoder, Attachment attachment, Integer tag) {
        this.resource = renewPolicy;
        this.encoder = attachmentEncoder;
        this.attachment = attachment;
        this.tag = tag;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The scope is opened before encoding and closed afterwards on every path. A null resource
        // means no scope is used.
        PolicyScope scope;
        if (this.resource == null) {
            scope = null;
        } else {
            scope = new PolicyScope(this.resource);
        }
        EncodeResult result;
        try {
            try {
                // An Exception from encode is stored in the result along with the tag instead of
                // being thrown. Only Errors and other Throwables escape.
                result = new EncodeResult(this.encoder.encode(this.attachment), null, this.tag);
            } catch (Exception e) {
                result = new EncodeResult(null, e, this.tag);
            }
        } catch (Throwable th) {
            if (scope != null) {
                try {
                    scope.close();
                } catch (Throwable closeError) {
                    // A failure to close is attached to the original throwable, so the original
                    // stays the one rethrown.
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
