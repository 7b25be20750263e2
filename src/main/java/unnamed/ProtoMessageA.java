/*
 * Message type holding two SettingsProto2 values, an AudioConfig, an EngineConfig and a bit field.
 * Its default instance is registered with GeneratedMessageBase when the class loads. dynamicMethod
 * answers numbered requests from the base class with instances, a ProtoWrapper or metadata.
 */
package unnamed;

public final class ProtoMessageA extends GeneratedMessageBase
{
    private static final ProtoMessageA DEFAULT_INSTANCE;
    private int bitField;
    /**
     * With no constructor shown, these message fields start as null.
     */
    private SettingsProto2 primaryKey;
    private SettingsProto2 secondaryKey;
    private AudioConfig audioConfig;
    private EngineConfig engineConfig;
    
    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageA.class, DEFAULT_INSTANCE = new ProtoMessageA());
    }
    
    @Override
    public final Object dynamicMethod(int n, final GeneratedMessageBase message) {
        // After the shift by one: 1 gives the byte 1, 3 the metadata, 4 a new instance, 5 a
        // ProtoWrapper over the default, 6 the default, and any other value null.
        switch (n - 1) {
            default: {
                return null;
            }
            case 4: {
                return new ProtoWrapper(ProtoMessageA.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessageA();
            }
            case 2: {
                n = 5;
                // One metadata slot per declared field, five in this type.
                final Object[] array = new Object[n];
                int n2 = 0;
                while (true) {
                    final Object[] array2 = array;
                    if (n2 >= n) {
                        break;
                    }
                    array2[n2] = "";
                    ++n2;
                }
                return new MessageInfo(DEFAULT_INSTANCE, "", array);
            }
            case 0: {
                return (byte)1;
            }
            case 5: {
                return ProtoMessageA.DEFAULT_INSTANCE;
            }
        }
    }
}
