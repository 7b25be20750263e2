package unnamed;

/**
 * A ComponentResolver under the names of the generated-message factory: supportsMessageType is
 * isLazy and getMessageInfo is resolveOrFail.
 */
public interface RuntimePlatform extends ComponentResolver {
    boolean supportsMessageType(Class cls);

    MessageInfo getMessageInfo(Class cls);

    @Override
    default boolean isLazy(Class cls) {
        return supportsMessageType(cls);
    }

    @Override
    default MessageInfo resolveOrFail(Class cls) {
        return getMessageInfo(cls);
    }
}
