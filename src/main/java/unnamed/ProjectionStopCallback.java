/*
 * Forwards the stop of a media projection to the service, passing along the projection and start
 * time captured at construction.
 */
package unnamed;

import android.media.projection.MediaProjection;

import com.calnomex.livevoiceinterpreter.InterpreterService;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final InterpreterService service;
    public final MediaProjection projection;
    public final long startTime;

    public ProjectionStopCallback(final InterpreterService service, final MediaProjection projection, final long startTime) {
        this.service = service;
        this.projection = projection;
        this.startTime = startTime;
    }

    @Override
    public final void onStop() {
        int i = InterpreterService.serviceState;
        // The remaining arguments are the same constant values on every stop.
        service.handleCaptureStop("", false, projection, startTime, null, 0L);
    }
}
