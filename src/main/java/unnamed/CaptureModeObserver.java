/*
 * Callback told the new OutputSpec when a processor's output changes.
 */
package unnamed;

/** Told when the output a processor writes to changes. */
public interface CaptureModeObserver {
    void updateCaptureMode(OutputSpec spec);
}
