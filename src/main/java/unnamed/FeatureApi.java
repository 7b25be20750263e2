package unnamed;

// Marks an API whose implementation comes from an optional module.
public interface FeatureApi {
}
