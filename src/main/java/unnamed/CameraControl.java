/*
 * Declares what a use case may ask of its camera: start, stop, pause or resume capture for one use
 * case, configure surfaces or outputs for a list of them, and read the camera's info, state
 * listeners and streaming flag.
 */
package unnamed;

import java.util.ArrayList;

/** A camera as its use cases see it: its control, its info, and the use cases it streams. */
public interface CameraControl {
    Surface2 getSessionState();

    void startCapture(CameraUseCase request);

    void stopCapture(CameraUseCase request);

    void pauseCapture(CameraUseCase request);

    void resumeCapture(CameraUseCase request);

    void configureSurfaces(ArrayList useCases);

    void configureOutputs(ArrayList useCases);

    DeviceInfo getDeviceInfo();

    CameraInfoSnapshot getFrameSource();

    ListenerRegistry getCameraState();

    boolean isStreaming();
}
