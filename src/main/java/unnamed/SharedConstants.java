package unnamed;

public abstract class SharedConstants {
    public static final ConverterRegistry SHARED_LOCK = new ConverterRegistry(8);

    static {
        // reading the field makes sure the registry class is initialized
        RuntimeRegistry registry = RuntimeRegistry.INSTANCE;
    }
}
