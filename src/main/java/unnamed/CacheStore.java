package unnamed;

/**
 * Shared cache held by SharedHolder.
 */
public final class CacheStore {
}
