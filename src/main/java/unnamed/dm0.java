/*
 * Gives a metering mode and a config, plus one shared option constant keyed by a string.
 */
package unnamed;

/** The configuration of a use case (kept under its obfuscated name). */
public interface dm0 {
    CaptureOption OPTION_KEY = new CaptureOption("camerax.core.useCase.sessionConfigUnpacker", DefaultOption.class, null);

    UseCaseType getMeteringMode();

    AttributeSet2 getConfig();
}
