/*
 * A generated message holding one int and four floats. The message runtime calls dynamicMethod
 * with a key: 1 yields the byte 1, 3 the schema, 4 a fresh instance, 5 a ProtoBuilder on the
 * default, 6 the default itself, and any other key null. The static block creates and registers
 * that default once, when the class loads.
 */
package unnamed;

public final class BoundsMessage extends GeneratedMessageBase
{
    // Field names are resolved reflectively by the message runtime.
    private int zbd;
    private float zbe;
    private float zbf;
    private float zbg;
    private float zbh;

    @Override
    public final Object dynamicMethod(int dispatchKey, GeneratedMessageBase arg) {
        switch (dispatchKey) {
            case 1: return (byte) 1;
            case 3: {
                Object[] fields = {"", "", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", fields);
            }
            case 4: return new BoundsMessage();
            case 5: return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6: return DEFAULT_INSTANCE;
            default: return null;
        }
    }

    private static final BoundsMessage DEFAULT_INSTANCE;

    static { DEFAULT_INSTANCE = new BoundsMessage(); registerDefaultInstance(BoundsMessage.class, DEFAULT_INSTANCE); }
}
