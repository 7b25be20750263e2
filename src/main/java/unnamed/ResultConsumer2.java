/*
 * Image callback that takes an ImageRequestPair. If the request was aborted it closes the image;
 * otherwise it hands the pair to the owner's executor as a ProcessImageTask. Kind 0 passes 1 to
 * the task, and any other kind passes 0 and logs a postview warning on abort.
 */
package unnamed;

public final class ResultConsumer2 implements ResultCallback4 {

    public final int kind;
    public final JpegImageProcessor owner;

    public ResultConsumer2(JpegImageProcessor owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        try {
            switch (kind) {
                case 0:
                    ImageRequestPair prev = (ImageRequestPair) obj;
                    // An aborted request gets no task, so its image is closed here and not left
                    // open.
                    if (prev.request.state.aborted) {
                        prev.image.close();
                        break;
                    } else {
                        owner.executor.execute(new ProcessImageTask(owner, prev, 1));
                        break;
                    }
                default:
                    ImageRequestPair post = (ImageRequestPair) obj;
                    if (post.request.state.aborted) {
                        AppLog2.warn("ProcessingNode", "The postview image is closed due to request aborted");
                        post.image.close();
                        break;
                    } else {
                        owner.executor.execute(new ProcessImageTask(owner, post, 0));
                        break;
                    }
            }
        } catch (Throwable thrown) {
            // Anything thrown, including a checked exception from close, propagates unchanged to
            // the caller of accept.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as is and the declared return value is never produced.
        throw (T) thrown;
    }
}
