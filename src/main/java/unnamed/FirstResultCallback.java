/*
 * A one-shot capture listener that completes a CompletionCallback when the first result arrives.
 */
package unnamed;

/** Completes once the camera delivered its first result, then stops listening. */
public final class FirstResultCallback extends CameraCallback {
    public final CompletionCallback completer;
    public final CameraInfoSnapshot cameraInfo;

    public FirstResultCallback(CompletionCallback completer, CameraInfoSnapshot cameraInfo) {
        this.completer = completer;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onCaptureCompleted(int requestId, RecordData baseResult) {
        // The callback is completed before the listener removes itself from the same
        // CameraInfoSnapshot it was registered on.
        this.completer.set(null);
        this.cameraInfo.removeCaptureListener(this);
    }
}
