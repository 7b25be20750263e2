/*
 * Declares one capture option, keyed by its name string and the CaptureRequest2 type.
 */
package unnamed;

/** Options of the frames a use case takes in. */
public final class FrameOptions {
    public static final CaptureOption OPTION_REQUEST = new CaptureOption("camerax.core.imageInput.inputDynamicRange", CaptureRequest2.class, null);
}
