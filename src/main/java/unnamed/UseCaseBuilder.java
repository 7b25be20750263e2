/*
 * build validates the collected options, copies them into an AttributeBundle snapshot and wraps
 * that snapshot in the use case selected by kind.
 */
package unnamed;

/** Collects options for one use case. Kind 1 builds a preview, 2 an analysis, 3 a still capture. */
public final class UseCaseBuilder {
    public final int kind;
    public final MutableAttributeSet options = MutableAttributeSet.create();

    public UseCaseBuilder(int kind) {
        this.kind = kind;
    }

    public final <T> T build() {
        CaptureRequestOptions.validate(this.options);
        AttributeBundle config = AttributeBundle.copyOf(this.options);
        switch (this.kind) {
            case 1:
                return (T) new PreviewUseCase(new PreviewOptions(config));
            case 2:
                return (T) new ImageAnalysisUseCase(new AnalysisOptions(config));
            // Every kind other than 1 and 2 ends here, not only 3.
            default:
                return (T) new ImageCaptureUseCase(config);
        }
    }
}
