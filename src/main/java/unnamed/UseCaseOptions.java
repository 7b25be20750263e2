/*
 * Static option keys, each pairing a string id with the class of the value stored under it in a
 * use case's options.
 */
package unnamed;

/** Options every use case carries. */
public final class UseCaseOptions {
    /** Higher priorities keep their surface when not every output fits a session. */
    public static final CaptureOption PRIORITY = new CaptureOption("camerax.core.useCase.surfaceOccupancyPriority", Integer.class, null);
    public static final CaptureOption STREAM_SHARING_OPTION = new CaptureOption("camerax.core.useCase.streamSharingEnabled", Boolean.class, null);
    public static final CaptureOption DEFAULT_CAPTURE_CONFIG = new CaptureOption("camerax.core.useCase.defaultCaptureConfig", CaptureSettings.class, null);
}
