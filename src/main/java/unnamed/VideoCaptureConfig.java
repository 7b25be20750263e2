/*
 * Adds only the CaptureRequestOptions type; all storage comes from AttributeBundle.
 */
package unnamed;

/** Configuration of a recording output. */
public final class VideoCaptureConfig extends AttributeBundle implements CaptureRequestOptions {
    public VideoCaptureConfig(AttributeSet2 config) {
        super(config);
    }
}
