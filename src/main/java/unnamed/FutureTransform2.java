/*
 * Serves a CaptureSequence in two roles picked by mode: apply waits for the future's value and
 * runs a capture step on it, and attachCompleter hooks a completion callback to the future and
 * returns a label describing it.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public final class FutureTransform2 implements FutureTransform, ResultFunction {

    public final int mode;
    public final CaptureSequence future;

    public FutureTransform2(CaptureSequence future, int i) {
        this.mode = i;
        this.future = future;
    }

    @Override
    public CaptureSequence apply(Object input) throws InterruptedException, ExecutionException {
        switch (this.mode) {
            case 0:
                return ((SpecProvider) this.future.get()).runPostCapture();
            case 1:
            default:
                return ((SpecProvider) this.future.get()).runPostCapture();
            case 2:
                return ((SpecProvider) this.future.get()).runPreCapture();
        }
    }

    @Override
    public Object attachCompleter(CompletionCallback callback) {
        // Mode 0 notifies through a SnapshotNotifier listener, while other modes go through
        // FutureUtils.propagateCallback with false; both use DirectExecutor.
        switch (this.mode) {
            case 0:
                this.future.addListener(new SnapshotNotifier(callback, 1), DirectExecutor.getInstance());
                return "transformVoidFuture [" + this.future + "]";
            default:
                FutureUtils.propagateCallback(false, this.future, callback, DirectExecutor.getInstance());
                return "nonCancellationPropagating[" + this.future + "]";
        }
    }
}
