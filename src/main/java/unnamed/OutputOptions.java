/*
 * Holds only the option key for the analysis output format, typed as OutputFormat, with no
 * default.
 */
package unnamed;

/** Options of the images an analysis hands out. */
public final class OutputOptions {
    public static final CaptureOption FORMAT = new CaptureOption("camerax.core.imageAnalysis.outputImageFormat", OutputFormat.class, null);
}
