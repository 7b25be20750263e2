package unnamed;

/**
 * The store a ViewModelHook is applied to.
 */
public interface ViewModelContext {
}
