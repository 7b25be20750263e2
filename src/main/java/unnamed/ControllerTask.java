/*
 * Answers a future with whether the camera's metering use case is active, checked on the camera
 * executor, because the request and attach state live there.
 */
package unnamed;

/** Asks the camera, on its own executor, whether its metering output is attached. */
public final class ControllerTask implements FutureTransform {
    public final CameraController controller;
    public final int kind;

    public ControllerTask(CameraController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object attachCompleter(CompletionCallback completer) {
        CameraController camera = this.controller;
        camera.executor.execute(() -> {
            // With no current request the answer is false rather than an error.
            if (camera.request == null) {
                completer.set(Boolean.FALSE);
                return;
            }
            completer.set(Boolean.valueOf(camera.attachState.isUseCaseActive(CameraController.idFor(camera.request))));
        });
        // The returned string only names this operation for the completer.
        return "isMeteringRepeatingAttached";
    }
}
