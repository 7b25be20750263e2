/*
 * Supplies the pre-capture and post-capture steps of a camera capture as futures. Post-capture
 * resets the camera's capture control and finishes at once, and an exception from the reset fails
 * the returned future instead of being thrown. Pre-capture asks the camera to prepare for the
 * stored template type and chains an asynchronous transform onto that future, run on the given
 * executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CapturePipeline implements SpecProvider {

    public final CaptureState camera;
    public final Executor executor;
    public final int templateType;

    public CapturePipeline(CaptureState camera, Executor executor, int capture) {
        this.camera = camera;
        this.executor = executor;
        this.templateType = capture;
    }

    @Override
    public final CaptureSequence runPostCapture() {
        CompletionCallback completerCallback = new CompletionCallback();
        SettableFuture completer = new SettableFuture();
        // The callback and the returned future refer to each other, so completing the callback
        // completes the future handed back to the caller.
        completerCallback.cancellationFuture = completer;
        CompleterFuture future = new CompleterFuture(completerCallback);
        completerCallback.future = future;
        completerCallback.tag = CameraStateUtils.class;
        try {
            camera.captureControl.reset();
            // Runs only if reset returns normally; if reset throws, this is skipped and the future
            // fails instead.
            completerCallback.set(null);
            completerCallback.tag = "invokePostCaptureFuture";
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }

    @Override
    public final CaptureSequence runPreCapture() {
        AppLog2.debug("Camera2CapturePipeline", "invokePreCapture");
        // prepareCapture is called right away on the calling thread, and only the chained step
        // goes through the executor.
        FutureWrapper future = FutureWrapper.wrap(camera.prepareCapture(templateType));
        return FutureUtils.transformAsync(
                future,
                new LiveSessionAdapter(20, new AppLog(7)),
                executor);
    }
}
