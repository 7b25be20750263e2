/*
 * Tracks the open and close state of one camera in the numbered cameraState and passes the device
 * work on to its Camera2Camera. Every method assumes it runs on the serial executor, which posts
 * to the camera's handler. Opening moves the state from OPENING to OPENED, openSession moves it to
 * CONFIGURED, resetSession drops it back to OPENED, and finishClose ends in RELEASED or
 * INITIALIZED. A CameraCloseTask registered at construction retries the open when the camera
 * becomes free again.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

/**
 * The open/close state of one camera as its use cases see it, kept on the camera's own sequential
 * executor; the device and session work is done by the Camera2Camera under it. cameraState counts
 * from 1: RELEASED, RELEASING, INITIALIZED, PENDING_OPEN, CLOSING, REOPENING_QUIRK, REOPENING,
 * OPENING, OPENED, CONFIGURED.
 */
public final class CameraController {
    public static final String TAG = "Camera2CameraImpl";
    public final Camera2Camera camera;
    public final String cameraId;
    public final SerialExecutor executor;
    public final SessionHelper attachState;
    public final ArrayList pendingCallbacks = new ArrayList();
    public final TaskHost errorHandler = new TaskHost(this);
    public final CameraCloseTask availability;
    public MeteringRepeating request;
    /**
     * 3 is INITIALIZED in the numbering of the class comment. It is later set to 8 (OPENING), 9
     * (OPENED) or 10 (CONFIGURED), or to 1 (RELEASED) on close.
     */
    public int cameraState = 3;
    /**
     * Cleared to 0, which cameraErrorName reports as ERROR_NONE, each time an open starts.
     */
    public int errorCode;
    public boolean activeResuming;
    public boolean opening;
    public boolean closeRequested;

    public CameraController(Camera2Camera camera) {
        this.camera = camera;
        this.cameraId = camera.info.cameraId;
        // Tasks run one at a time and are posted through the camera's handler, so controller state
        // is only touched on that thread.
        this.executor = new SerialExecutor(camera.handler::post);
        this.attachState = new SessionHelper(this.cameraId);
        this.availability = new CameraCloseTask(this);
        // Availability events are delivered on the camera handler, the same thread the serial
        // executor posts to.
        camera.manager.registerAvailabilityCallback(this.availability, camera.handler);
    }

    public static String idFor(MeteringRepeating meteringRepeating) {
        // The id is unique per instance only as far as hashCode values differ.
        return "MeteringRepeating" + meteringRepeating.hashCode();
    }

    public static String cameraErrorName(int errorCode) {
        // Maps the five known camera device error codes to names; any other value gives "UNKNOWN
        // ERROR".
        switch (errorCode) {
            case 0: return "ERROR_NONE";
            case 1: return "ERROR_CAMERA_IN_USE";
            case 2: return "ERROR_MAX_CAMERAS_IN_USE";
            case 3: return "ERROR_CAMERA_DISABLED";
            case 4: return "ERROR_CAMERA_DEVICE";
            case 5: return "ERROR_CAMERA_SERVICE";
            default: return "UNKNOWN ERROR";
        }
    }

    public final void log(String message, Throwable throwable) {
        String text = "{Camera@" + this.cameraId + "} " + message;
        // Messages without a throwable go through AppLog2; messages with one go to Log.d so that
        // the stack trace is kept.
        if (throwable == null) {
            AppLog2.debug(TAG, text);
        } else {
            Log.d(TAG, text, throwable);
        }
    }

    public final void debugLog(String message, Throwable throwable) {
        log(message, throwable);
    }

    /** The attached use cases are now the outputs of the camera. */
    public final void updateSessionConfig() {
        this.attachState.getAttachedUseCases();
        this.camera.reconfigure();
    }

    /** Opens the capture session over the attached outputs once the device is open. */
    public final void openSession() {
        this.camera.reconfigure();
        // The state becomes CONFIGURED only after reconfigure returns.
        this.cameraState = 10;
    }

    /** Drops the current session; the next openSession builds a new one. */
    public final void resetSession() {
        log("Resetting Capture Session", null);
        // Only CONFIGURED steps back to OPENED; any other state is left as it is.
        if (this.cameraState == 10) {
            this.cameraState = 9;
        }
    }

    /** Builds the metering output again, for a request whose session was rebuilt. */
    public final void refreshRepeatingUseCase() {
        if (this.request != null) {
            // Without a metering request there is nothing to rebuild, and the call does nothing.
            this.request.event = this.request.buildEvent();
        }
    }

    /** Opens the device even while another client holds it (only in active resuming mode). */
    public final void reopenCamera(boolean fromScheduledReopen) {
        log("Attempting to force open the camera.", null);
        openDevice(fromScheduledReopen);
    }

    /**
     * Tries to open the device: called when the camera became available again, when a scheduled
     * reopen is due, or after a configure-and-close finished without error.
     */
    public final void closeCamera(boolean fromScheduledReopen) {
        log("Attempting to open the camera.", null);
        openDevice(fromScheduledReopen);
    }

    public final void openDevice(boolean fromScheduledReopen) {
        // A scheduled reopen leaves the error handler's pending work in place; any other open
        // cancels it first.
        if (!fromScheduledReopen) {
            this.errorHandler.cancel();
        }
        this.cameraState = 8;
        this.errorCode = 0;
        this.camera.open();
        // The state reaches OPENED as soon as camera.open returns, so openSession may follow
        // straight away.
        this.cameraState = 9;
    }

    public final void finishClose() {
        // RELEASING (2) ends in RELEASED (1); any other state returns to INITIALIZED (3), from
        // which the camera can open again.
        this.cameraState = this.cameraState == 2 ? 1 : 3;
        log("Camera closed, state: " + CameraStateUtils.cameraStateNameOrNull(this.cameraState), null);
    }

    /** Starts the repeating request again on the open session. */
    public final void restartPreview() {
        // startRepeating is posted to the camera handler, so it runs after whatever is already
        // queued there.
        this.camera.handler.post(this.camera::startRepeating);
    }
}
