/*
 * Filters the camera2-specific options out of a config and applies its CaptureRequest keys to a
 * builder. Each CaptureRequest.Key travels as a CaptureOption whose id is REQUEST_PREFIX plus the
 * key name and whose token is the key itself. from keeps every option whose id starts with
 * "camera2.", and applyTo then sets only the key options.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

/** Camera2 options of a request: template, capture callback and raw CaptureRequest keys. */
public final class CameraImplOptions extends AttributeBundle {
    public static final String REQUEST_PREFIX = "camera2.captureRequest.option.";
    public static final CaptureOption TEMPLATE_TYPE = new CaptureOption("camera2.captureRequest.templateType", Integer.class, null);
    public static final CaptureOption CAPTURE_CALLBACK = new CaptureOption("camera2.cameraCaptureSession.captureCallback", CameraCaptureSession.CaptureCallback.class, null);

    public final int kind;

    public CameraImplOptions(int kind, AttributeSet2 config) {
        super(config);
        this.kind = kind;
    }

    /** The option that carries one CaptureRequest key; the key itself is the token. */
    public static CaptureOption requestKey(CaptureRequest.Key key) {
        // A key named K becomes the option id "camera2.captureRequest.option.K", which is what
        // applyTo looks for.
        return new CaptureOption(REQUEST_PREFIX + key.getName(), Object.class, key);
    }

    /** The camera2 options of config: template, callback and CaptureRequest keys. */
    public static CameraImplOptions from(AttributeSet2 config) {
        MutableAttributeSet camera2 = MutableAttributeSet.create();
        for (Object item : config.optionKeys()) {
            CaptureOption option = (CaptureOption) item;
            // The "camera2." test also keeps the template and capture-callback options, because
            // both ids share that start.
            if (option.id.startsWith("camera2.")) {
                // Each option is copied with its entry and value, so the returned options carry
                // the same settings as config.
                camera2.insert(option, config.getEntry(option), config.getValue(option));
            }
        }
        return new CameraImplOptions(11, camera2);
    }

    /** Copies every CaptureRequest key option of config onto the builder. */
    public static void applyTo(AttributeSet2 config, CaptureRequest.Builder builder) {
        for (Object item : config.optionKeys()) {
            CaptureOption option = (CaptureOption) item;
            // Both tests are needed: the token must be a CaptureRequest.Key, and the id must carry
            // the request prefix. The template and callback options fail both tests and are never
            // set on the builder.
            if (option.token instanceof CaptureRequest.Key && option.id.startsWith(REQUEST_PREFIX)) {
                builder.set((CaptureRequest.Key) option.token, config.getValue(option));
            }
        }
    }
}
