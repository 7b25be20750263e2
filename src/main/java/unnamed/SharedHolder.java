package unnamed;

/**
 * Static holders for a CacheStore and a LazyRegistry, assigned outside this class.
 */
public abstract class SharedHolder {
    public static CacheStore instance;
    public static LazyRegistry registry;
}
