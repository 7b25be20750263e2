/*
 * CameraControl that stands in front of a real one. Lifecycle calls for a use case are forwarded
 * to SessionRequests after a main-thread assertion. Session state and frame source are wrappers
 * built at construction, while device info and camera state are read from the delegate on each
 * call. Surface and output configuration are refused.
 */
package unnamed;

import java.util.ArrayList;

public final class VirtualCameraImpl implements CameraControl {
    public final CameraControl delegate;
    public final DelegatingCaptureSession sessionState;
    public final VirtualDevice frameSource;
    public final SessionRequests requestHandler;

    public VirtualCameraImpl(CameraControl delegate, SessionRequests requestHandler, CaptureCallback callback) {
        this.delegate = delegate;
        this.requestHandler = requestHandler;
        // The delegate's session state and frame source are fetched once here; the getters below
        // return these wrappers, not fresh values from the delegate.
        this.sessionState = new DelegatingCaptureSession(delegate.getSessionState(), callback);
        this.frameSource = new VirtualDevice(delegate.getFrameSource());
    }

    @Override
    public Surface2 getSessionState() {
        return sessionState;
    }

    @Override
    public void startCapture(CameraUseCase sessionRequest) {
        // Each of the four lifecycle methods asserts it is on the main thread before forwarding to
        // requestHandler.
        MainThreadCheck.assertMainThread();
        this.requestHandler.start(sessionRequest);
    }

    @Override
    public void stopCapture(CameraUseCase sessionRequest) {
        MainThreadCheck.assertMainThread();
        this.requestHandler.stop(sessionRequest);
    }

    @Override
    public void pauseCapture(CameraUseCase sessionRequest) {
        MainThreadCheck.assertMainThread();
        this.requestHandler.pause(sessionRequest);
    }

    @Override
    public void resumeCapture(CameraUseCase sessionRequest) {
        MainThreadCheck.assertMainThread();
        this.requestHandler.resume(sessionRequest);
    }

    @Override
    public void configureSurfaces(ArrayList arrayList) {
        // Both configuration methods throw UnsupportedOperationException for any list, an empty
        // one included.
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public void configureOutputs(ArrayList arrayList) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return this.delegate.getDeviceInfo();
    }

    @Override
    public CameraInfoSnapshot getFrameSource() {
        return this.frameSource;
    }

    @Override
    public ListenerRegistry getCameraState() {
        return this.delegate.getCameraState();
    }

    @Override
    public boolean isStreaming() {
        // Always false, whatever the delegate reports.
        return false;
    }
}
