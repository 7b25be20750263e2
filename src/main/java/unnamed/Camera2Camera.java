/*
 * Owns one camera2 device and drives it from a dedicated HandlerThread. addUseCases,
 * removeUseCases, open and close only post work to that thread, and device callbacks come back on
 * it too, so useCases, device, session and the flags change on one thread. Once the device opens,
 * reconfigure builds a capture session over the ready outputs, and startRepeating then feeds the
 * repeating ones. Every close, loss or rebuild bumps sessionGeneration, so a session that finishes
 * configuring after a newer change is closed instead of kept.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One camera2 device and its capture session for the use cases bound to it. Everything runs on
 * the camera's own thread; the session is rebuilt whenever the set of outputs changes.
 */
public final class Camera2Camera {
    public final CameraManager manager;
    public final Camera2InfoAdapter info;
    public final ControllerHolder control;
    public final HandlerThread thread;
    public final Handler handler;
    public final ArrayList<CameraUseCase> useCases = new ArrayList<>();
    public CameraDevice device;
    public CameraCaptureSession session;
    public boolean opening;
    public boolean wanted;
    public int sessionGeneration;
    private boolean shuttingDown;

    public Camera2Camera(Context context, String cameraId) throws CameraAccessException {
        this.manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Characteristics are read once here. An unknown id makes the constructor throw
        // CameraAccessException.
        this.info = new Camera2InfoAdapter(cameraId, this.manager.getCameraCharacteristics(cameraId));
        this.thread = new HandlerThread("CameraX-camera-" + cameraId);
        // The thread must be started before getLooper returns its looper, so it starts before the
        // handler is built.
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
        this.control = new ControllerHolder(this);
    }

    public final CameraInfoSnapshot getCameraInfo() {
        return this.info;
    }

    public final void addUseCases(Collection added) {
        this.handler.post(() -> {
            for (Object item : added) {
                CameraUseCase useCase = (CameraUseCase) item;
                // A use case already bound is skipped. Each new one gets a back reference through
                // camera. reconfigure runs even when nothing was added.
                if (!this.useCases.contains(useCase)) {
                    this.useCases.add(useCase);
                    useCase.camera = this;
                }
            }
            reconfigure();
        });
    }

    public final void removeUseCases(Collection removed) {
        this.handler.post(() -> {
            for (Object item : removed) {
                CameraUseCase useCase = (CameraUseCase) item;
                // Only use cases that were actually bound are released and unlinked.
                if (this.useCases.remove(useCase)) {
                    useCase.release();
                    useCase.camera = null;
                }
            }
            reconfigure();
        });
    }

    public final void open() {
        this.handler.post(() -> {
            // wanted is set even when the device is already open or opening. onDeviceOpened reads
            // it to decide whether to keep the device.
            this.wanted = true;
            if (this.device == null && !this.opening) {
                this.opening = true;
                try {
                    this.manager.openCamera(this.info.cameraId, new CameraDevice.StateCallback() {
                        @Override
                        public void onOpened(CameraDevice camera) {
                            onDeviceOpened(camera);
                        }

                        @Override
                        public void onDisconnected(CameraDevice camera) {
                            onDeviceLost(camera, "disconnected");
                        }

                        @Override
                        public void onError(CameraDevice camera, int error) {
                            onDeviceLost(camera, "error " + error);
                        }
                    }, this.handler);
                } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
                    // A synchronous failure clears opening, so a later open can try again. wanted
                    // stays true.
                    this.opening = false;
                    AppLog2.warn("Camera2Camera", "Unable to open camera " + this.info.cameraId, e);
                }
            }
        });
    }

    public final void close() {
        this.handler.post(() -> {
            this.wanted = false;
            // Bumping the generation makes a session still being configured close itself in
            // onConfigured. The session is closed before the device.
            this.sessionGeneration++;
            if (this.session != null) {
                this.session.close();
                this.session = null;
            }
            if (this.device != null) {
                this.device.close();
                this.device = null;
            }
        });
    }

    /** Closes the camera and ends its thread once the close has run. */
    public final void shutdown() {
        // close is posted first, so on the same queue the quit check always runs after it.
        close();
        this.handler.post(() -> {
            this.shuttingDown = true;
            // An open still in flight ends the thread from its callback.
            if (!this.opening) {
                // quitSafely lets messages already due run, then ends the looper.
                this.thread.quitSafely();
            }
        });
    }

    public final void onDeviceOpened(CameraDevice camera) {
        // While wanted is false, the opened device is closed at once instead of kept.
        this.opening = false;
        // A close that came while opening wins.
        if (!this.wanted) {
            camera.close();
            if (this.shuttingDown) {
                this.thread.quitSafely();
            }
            return;
        }
        this.device = camera;
        reconfigure();
    }

    public final void onDeviceLost(CameraDevice camera, String reason) {
        AppLog2.warn("Camera2Camera", "Camera " + this.info.cameraId + " " + reason);
        this.opening = false;
        // A pending session configuration from before the loss sees a newer generation and closes
        // itself.
        this.sessionGeneration++;
        camera.close();
        if (this.shuttingDown) {
            this.thread.quitSafely();
        }
        // The fields are cleared only when the lost device is the current one, so a callback for
        // an older device leaves a newer one alone.
        if (this.device == camera) {
            this.device = null;
            this.session = null;
        }
    }

    /**
     * Closes the session and opens a new one over the outputs that are ready. A use case whose
     * output comes later calls back here when it is ready.
     */
    public final void reconfigure() {
        // Callers on other threads repost onto the camera thread, so the code below always runs
        // there.
        if (Looper.myLooper() != this.handler.getLooper()) {
            this.handler.post(this::reconfigure);
            return;
        }
        // The generation is captured for the callback. If this call takes 5 and a later call or
        // close raises it to 6 before onConfigured, this session is closed on arrival.
        final int generation = ++this.sessionGeneration;
        if (this.session != null) {
            this.session.close();
            this.session = null;
        }
        if (this.device == null || this.useCases.isEmpty()) {
            return;
        }
        // Outputs not ready yet join with a later session, so the others are not held back.
        ArrayList<Surface> outputs = new ArrayList<>();
        for (CameraUseCase useCase : this.useCases) {
            if (useCase.surface == null) {
                // prepare may set the surface now or later. A use case left without a surface is
                // left out of this session.
                useCase.prepare(this);
            }
            if (useCase.surface != null) {
                outputs.add(useCase.surface);
            }
        }
        // With no ready output, no session is built. The old session is already closed.
        if (outputs.isEmpty()) {
            return;
        }
        try {
            this.device.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    if (generation != Camera2Camera.this.sessionGeneration) {
                        configured.close();
                        return;
                    }
                    Camera2Camera.this.session = configured;
                    startRepeating();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                    // A failed configuration leaves session null, and nothing here retries.
                    AppLog2.warn("Camera2Camera", "Session configuration failed for " + outputs.size() + " outputs");
                }
            }, this.handler);
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            AppLog2.warn("Camera2Camera", "Unable to create capture session", e);
        }
    }

    /** The repeating request feeds every repeating output, with the options set on the control. */
    public final void startRepeating() {
        if (this.session == null || this.device == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = this.device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            boolean anyTarget = false;
            for (CameraUseCase useCase : this.useCases) {
                if (useCase.isRepeating() && useCase.surface != null) {
                    builder.addTarget(useCase.surface);
                    anyTarget = true;
                }
            }
            // With only non-repeating outputs, such as a still capture alone, no repeating request
            // is set.
            if (!anyTarget) {
                return;
            }
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The options are copied into the builder after the defaults, so a key they set
            // replaces those defaults. Their monitor is held during the copy.
            synchronized (this.control.options) {
                CameraImplOptions.applyTo(this.control.options, builder);
            }
            // Every result goes to the session capture callbacks added through the camera info.
            this.session.setRepeatingRequest(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession repeatingSession, CaptureRequest request, TotalCaptureResult result) {
                    // Results arrive on the camera thread and go to the info's registry.
                    Camera2Camera.this.info.registry.dispatchCompleted(result);
                }
            }, this.handler);
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            AppLog2.warn("Camera2Camera", "Unable to start repeating request", e);
        }
    }

    /** One still request to the capture use case's output; false when there is no session. */
    public final boolean capture(ImageCaptureUseCase useCase, int jpegOrientation, int jpegQuality) {
        // Unlike the posted methods, this runs on the caller's thread and reads session and device
        // directly.
        if (this.session == null || this.device == null || useCase.surface == null) {
            return false;
        }
        try {
            CaptureRequest.Builder builder = this.device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(useCase.surface);
            builder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation);
            // CaptureRequest.JPEG_QUALITY takes a Byte, so the int is narrowed. The values 1 to
            // 100 pass unchanged.
            builder.set(CaptureRequest.JPEG_QUALITY, (byte) jpegQuality);
            synchronized (this.control.options) {
                CameraImplOptions.applyTo(this.control.options, builder);
            }
            this.session.capture(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureFailed(CameraCaptureSession failedSession, CaptureRequest request, CaptureFailure failure) {
                    // Failures after submission arrive later on the camera thread, as an
                    // ImageCaptureFailure with code 2.
                    useCase.onCaptureFailed(new ImageCaptureFailure(2, "Capture request failed with reason " + failure.getReason(), null));
                }
            }, this.handler);
            return true;
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            useCase.onCaptureFailed(new ImageCaptureFailure(2, "Unable to submit capture request", e));
            // A submit failure is already reported through onCaptureFailed, so it still returns
            // true. false only means no request was attempted.
            return true;
        }
    }
}
