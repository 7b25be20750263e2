/*
 * Preview use case settings, held as an AttributeBundle over config.
 */
package unnamed;

public final class PreviewOptions extends AttributeBundle implements CaptureRequestOptions {
    public PreviewOptions(AttributeSet2 config) {
        super(config);
    }
}
