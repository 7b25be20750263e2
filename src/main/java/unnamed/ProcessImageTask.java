/*
 * Runs the owner's processImage on the pair's request and image, then either hands the result to
 * the request's callback or fails its promise. A result that finishes after the request was
 * aborted is closed rather than handed on.
 */
package unnamed;

/**
 * Processes one captured image off the camera thread. Kind 1 is the final image, kind 0 the
 * postview; either result completes the request, a failure fails it.
 */
public final class ProcessImageTask implements Runnable {
    public final JpegImageProcessor owner;
    public final ImageRequestPair pair;
    public final int kind;

    public ProcessImageTask(JpegImageProcessor owner, ImageRequestPair pair, int kind) {
        this.owner = owner;
        this.pair = pair;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FocusState state = this.pair.request.state;
        try {
            CloseableResource result = this.owner.processImage(new ProcessingInput(this.pair.request, this.pair.image));
            // An abort that arrived while processing ran leaves no one to take the result, so it
            // is closed here.
            if (state.aborted) {
                result.close();
                return;
            }
            state.resultCallback.set(result);
        } catch (Exception e) {
            // The message names which image failed, from kind. Nothing needs closing here, because
            // no result was produced.
            state.promise.fail(new CaptureFailureException(this.kind == 1 ? "Processing failed." : "Postview processing failed.", e));
        }
    }
}
