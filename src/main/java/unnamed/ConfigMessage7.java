/*
 * Defines a generated-style message with a version, a descriptor list and flag bits. A static
 * block builds the shared default instance and registers it with GeneratedMessageBase. After that,
 * dynamicMethod answers the runtime's numbered requests.
 */
package unnamed;

public final class ConfigMessage7 extends GeneratedMessageBase {
    private static final ConfigMessage7 DEFAULT_INSTANCE;
    private int bitField0;
    private int version;
    private ViewList fieldsDescriptor = ByteStrings.EMPTY;

    private int flags;

    static {
        ConfigMessage7 configMessage7 = new ConfigMessage7();
        DEFAULT_INSTANCE = configMessage7;
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage7.class, configMessage7);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        // The switch subtracts one from the code: 1 always reports initialized, 3 gives schema
        // info, 4 a new instance, 5 a default-instance wrapper, 6 the shared default. Code 2 and
        // any other code return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoMessage2.class, "", StatusCode.ALLOW_SET_11, "", StatusCode.ALLOW_SET_10});
            case 3:
                return new ConfigMessage7();
            case 4:
                return new LiteDefaultInstance(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
