/*
 * Message type with one ViewList field whose schema names ChannelConfig.class. The default
 * instance is built in the static block and registered, and dynamicMethod maps requests 1, 3, 4, 5
 * and 6 to the byte 1, the schema, a new instance, a ProtoBuilder and the default; others give
 * null.
 */
package unnamed;

public final class PairConfig2 extends GeneratedMessageBase {


    private static final PairConfig2 DEFAULT_INSTANCE;

    static {
        PairConfig2 defaultInstance = new PairConfig2();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(PairConfig2.class, defaultInstance);
    }

    /**
     * Every new instance starts with the same ByteStrings.EMPTY object.
     */
    private ViewList items = ByteStrings.EMPTY;



    @Override
    public final Object dynamicMethod(int parameter, GeneratedMessageBase message){
        switch (parameter - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ChannelConfig.class};
                PairConfig2 defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);

            case 3:
                return new PairConfig2();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }


}
