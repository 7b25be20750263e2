/*
 * Base for generated protobuf-style messages. Each subclass answers numbered requests through
 * dynamicMethod, and the static helpers build on those answers. A subclass's static initializer
 * registers its default instance in a shared map, and registration makes that instance immutable
 * first. Parsing creates a fresh instance, fills it through the schema SchemaRegistry holds for
 * its class and then freezes it; size queries and writing go through the same schema.
 * makeImmutable has no way back.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessageBase extends SerializableMessage {
    /**
     * A ConcurrentHashMap, because classes may initialize on one thread while other threads look
     * up their defaults.
     */
    private static final Map<Class<?>, GeneratedMessageBase> defaultInstances = new ConcurrentHashMap<>();
    private boolean mutable = true;

    // Runs the message's operation picked by its one-based index: 1 memoized initialized state,
    // 3 message info, 4 new mutable instance, 5 new builder, 6 default instance.
    public abstract Object dynamicMethod(int method, GeneratedMessageBase argument);

    public static void registerDefaultInstance(Class<?> type, GeneratedMessageBase defaultInstance) {
        defaultInstance.makeImmutable();
        // Registering the same type a second time replaces the first instance.
        defaultInstances.put(type, defaultInstance);
    }

    public static <T extends GeneratedMessageBase> T defaultInstanceOf(Class<T> type) {
        GeneratedMessageBase instance = defaultInstances.get(type);
        if (instance == null) {
            try {
                // The class registers its default instance when it is initialized.
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstances.get(type);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance for " + type.getName());
        }
        return type.cast(instance);
    }

    public static boolean isInitialized(GeneratedMessageBase message, boolean shouldMemoize) {
        Object memoized = message.dynamicMethod(1, null);
        // Null or any nonzero byte counts as initialized; for example GroupInfo answers (byte) 1,
        // so it always passes.
        return memoized == null || ((Byte) memoized) != 0;
    }

    // Reads bytes into a new instance of defaultInstance's message through its schema.
    protected static GeneratedMessageBase parseMessage(GeneratedMessageBase defaultInstance, byte[] bytes,
            EmptyInstances registry) throws TransferException {
        GeneratedMessageBase message = (GeneratedMessageBase) defaultInstance.dynamicMethod(4, null);
        // The merge runs while the new instance is still mutable, and only afterwards is the
        // instance frozen.
        SchemaRegistry.INSTANCE.schemaFor(message.getClass()).mergeFrom(message, bytes);
        message.makeImmutable();
        return message;
    }

    public final boolean isMutable() {
        return mutable;
    }

    public final void makeImmutable() {
        mutable = false;
    }

    public final GeneratedBuilder createBuilder() {
        // The cast throws ClassCastException if a subclass answers request 5 with anything that is
        // not a GeneratedBuilder.
        return (GeneratedBuilder) dynamicMethod(5, null);
    }

    public final GeneratedBuilder newBuilderForType() {
        return createBuilder();
    }

    @Override
    public final int getSerializedSize(MessageSchema schema) {
        return schema.getSerializedSize(this);
    }

    public final int getSerializedSize() {
        return getSerializedSize(SchemaRegistry.INSTANCE.schemaFor(getClass()));
    }

    public final void writeTo(ArrayOutput output) {
        SchemaRegistry.INSTANCE.schemaFor(getClass()).writeTo(this, output);
    }
}
