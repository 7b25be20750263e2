package unnamed;

/** The process-wide registry of component entries. */
public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public final LazyRegistry registry = new LazyRegistry(0);
}
