/*
 * Capture listener base whose four hooks, keyed by request id, do nothing until a subclass
 * overrides them.
 */
package unnamed;

public abstract class CameraCallback {
    public void onCaptureStarted(int requestId) {}
    public void onCaptureCompleted(int requestId, RecordData baseResult) {}
    public void onCaptureProgressed(int requestId, EventData eventResult) {}
    public void onCaptureFailed(int requestId) {}
}
