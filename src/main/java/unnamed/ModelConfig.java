package unnamed;

/** Per-model speech pacing: the least time between two request starts of the model. */
public final class ModelConfig {
    public final long minIntervalMs;

    public ModelConfig(long minIntervalMs) {
        this.minIntervalMs = minIntervalMs;
    }
}
