package unnamed;

public abstract class IntConstants {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        // reading the field makes sure the registry class is initialized
        RuntimeRegistry registry = RuntimeRegistry.INSTANCE;
    }
}
