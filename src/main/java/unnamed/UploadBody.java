/*
 * Wraps another body and passes its type and length through. writeTo writes the delegate, flushes
 * the sink, then posts an IndexNotifier to the main handler, so the dialog changes on the main
 * thread.
 */
package unnamed;

/** The diagnostics upload body; once it has been written out, the dialog moves to "waiting for the receipt". */
public final class UploadBody extends RequestBody {
    public final RequestBody delegate;

    public UploadBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferSink sink) {
        delegate.writeTo(sink);
        sink.flush();
        DiagnosticUploader.mainHandler.post(new IndexNotifier(4));
    }
}
