/*
 * Pairs a stage id with the capture settings that stage uses; getId returns the same value as the
 * public id field.
 */
package unnamed;

/** One stage of a still capture, by id. */
public final class CaptureStage {
    public final int id;
    public final CaptureSettings captureConfig;

    public CaptureStage(int id, CaptureSettings captureConfig) {
        this.id = id;
        this.captureConfig = captureConfig;
    }

    public final int getId() {
        return this.id;
    }
}
