package unnamed;

/**
 * The common type of the static camera helpers.
 */
public interface CommonContract {
}
