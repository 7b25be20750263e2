/*
 * Resolver for generated message classes. isLazy accepts any GeneratedMessageBase subclass, and
 * resolveOrFail rejects everything else before asking the class's registered default instance for
 * its MessageInfo.
 */
package unnamed;

/**
 * Gives the message info of generated protobuf message classes, read from their default instance.
 */
public final class ModuleDefaults implements ComponentResolver {
    public static final ModuleDefaults INSTANCE = new ModuleDefaults();

    @Override
    public final boolean isLazy(Class cls) {
        return GeneratedMessageBase.class.isAssignableFrom(cls);
    }

    @Override
    public final MessageInfo resolveOrFail(Class cls) {
        if (!isLazy(cls)) {
            throw new IllegalArgumentException("Unsupported message type: " + cls.getName());
        }
        try {
            // Hook 3 is the one every generated class in this package answers with its
            // MessageInfo. Any failure here, such as a missing default instance or a wrong return
            // type, is rethrown as a RuntimeException naming the class.
            return (MessageInfo) GeneratedMessageBase.defaultInstanceOf(cls.asSubclass(GeneratedMessageBase.class)).dynamicMethod(3, null);
        } catch (Exception e) {
            throw new RuntimeException("Unable to get message info for " + cls.getName(), e);
        }
    }
}
