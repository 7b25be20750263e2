package unnamed;

/** Adds CaptureRequest options to a camera; the future completes once they are sent. */
public final class AcquireOperation {
    public final ControllerHolder control;

    public AcquireOperation(ControllerHolder control) {
        this.control = control;
    }

    public final CaptureSequence submit(ServiceHolder bundle) {
        CompletionFuture future = new CompletionFuture();
        AttributeSet2 config = (AttributeSet2) bundle.target;
        synchronized (this.control.options) {
            for (Object item : config.optionKeys()) {
                CaptureOption option = (CaptureOption) item;
                this.control.options.insert(option, EntryPriority.OPTIONAL, config.getValue(option));
            }
        }
        Camera2Camera camera = this.control.camera;
        // Without a session the options wait for the next one.
        camera.handler.post(() -> {
            camera.startRepeating();
            future.set(null);
        });
        return future;
    }
}
