/*
 * Supplies one CaptureSequence for before a still capture and one for after it.
 */
package unnamed;

// The steps run before and after a still capture.
public interface SpecProvider {
    CaptureSequence runPreCapture();

    CaptureSequence runPostCapture();
}
