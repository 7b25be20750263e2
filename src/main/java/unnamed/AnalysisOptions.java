/*
 * Image-analysis options read from an attribute set. STRATEGY_KEY names the backpressure strategy,
 * an Integer with a null default.
 */
package unnamed;

public final class AnalysisOptions extends AttributeBundle implements CaptureRequestOptions {
    /** 0 keeps only the latest frame, 1 blocks the producer until the analyzer is done. */
    public static final CaptureOption STRATEGY_KEY = new CaptureOption("camerax.core.imageAnalysis.backpressureStrategy", Integer.class, null);

    public AnalysisOptions(AttributeSet2 config) {
        super(config);
    }
}
