package unnamed;

/**
 * The shared manager instance that Constants3 exposes.
 */
public final class DefaultManager {
}
