package unnamed;

public abstract class ProtoConstants {
    public static final int DEFAULT_FLAGS;

    static {
        int flags = 0;
        DEFAULT_FLAGS = flags;
        // Forces the schema registry to initialize.
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
    }
}
