/*
 * Still-capture option keys, each holding an Integer value and built with a null third argument.
 * CAPTURE_MODE is bound to the input-format key string, not to the capture-mode one.
 */
package unnamed;

/** Options of still capture. */
public final class CaptureOptions {
    public static final CaptureOption MODE_KEY = new CaptureOption("camerax.core.imageCapture.captureMode", Integer.class, null);
    public static final CaptureOption CAPTURE_MODE = new CaptureOption("camerax.core.imageInput.inputFormat", Integer.class, null);
    public static final CaptureOption JPEG_QUALITY = new CaptureOption("camerax.core.imageCapture.jpegCompressionQuality", Integer.class, null);
}
