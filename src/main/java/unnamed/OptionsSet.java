/*
 * Wraps an attribute set for still capture and declares the buffer-format option key.
 */
package unnamed;

/** Configuration of a still capture. */
public final class OptionsSet extends AttributeBundle implements CaptureRequestOptions {
    /** The buffer format of the stills: 0 lets the camera choose, otherwise an ImageFormat. */
    public static final CaptureOption OPTION_INT_VALUE = new CaptureOption("camerax.core.imageCapture.bufferFormat", Integer.class, null);

    /**
     * The config goes to AttributeBundle unchanged; options are read through that base class.
     */
    public OptionsSet(AttributeSet2 config) {
        super(config);
    }
}
