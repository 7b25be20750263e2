/*
 * Passes completed captures on to the zoom control's player, and only when that player is a
 * ServiceHolder.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;

/** Hands each completed capture result to the zoom control's provider when it follows results. */
public final class ZoomCallback extends CameraCallback {
    public final AudioPlaybackController zoomControl;

    public ZoomCallback(AudioPlaybackController zoomControl) {
        this.zoomControl = zoomControl;
    }

    @Override
    public void onCaptureCompleted(int requestId, RecordData baseResult) {
        // Both checks must pass. Any other player type, or a result that is not a
        // TotalCaptureResult, is ignored. requestId is never read.
        if (zoomControl.player instanceof ServiceHolder && baseResult.getCaptureResult() instanceof TotalCaptureResult) {
            ((ServiceHolder) zoomControl.player).onCaptureCompleted((TotalCaptureResult) baseResult.getCaptureResult());
        }
    }
}
