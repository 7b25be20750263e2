package unnamed;

/**
 * The value a cache key is made of.
 */
public interface CacheKeyValue {
}
