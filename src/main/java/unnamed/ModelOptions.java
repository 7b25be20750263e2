/*
 * Wraps the Job recorded as a model run's type. toString prints that job's value and throws
 * NullPointerException when modelType is null.
 */
package unnamed;

/**
 * The logged options of a model run; modelType's value is its ModelTypes.
 */
public final class ModelOptions {
    public final Job modelType;

    public ModelOptions(Job modelType) {
        this.modelType = modelType;
    }

    @Override
    public final String toString() {
        return "ModelOptions{modelType=" + modelType.value + "}";
    }
}
