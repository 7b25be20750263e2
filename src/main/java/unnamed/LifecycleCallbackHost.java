package unnamed;

// Marks a fragment that forwards its lifecycle to registered callbacks.
public interface LifecycleCallbackHost {
}
