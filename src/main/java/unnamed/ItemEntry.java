/*
 * Generated protobuf-lite message with no fields; the static block registers its single default
 * instance, and dynamicMethod maps numbered runtime requests onto that instance.
 */
package unnamed;

public final class ItemEntry extends GeneratedMessageBase {
    private static final ItemEntry DEFAULT_INSTANCE = new ItemEntry();

    static {
        GeneratedMessageBase.registerDefaultInstance(ItemEntry.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        // For example, request 4 becomes case 3 and builds a fresh ItemEntry, while request 6
        // returns the shared default.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ItemEntry();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
