/*
 * Message type holding a bit field, a single ProviderEntry and a ViewList of items, with a default
 * instance built and registered in the static block. dynamicMethod shifts the request number down
 * by one: 1 gives the byte 1, 3 the schema, 4 a new instance, 5 a ProtoBuilder, 6 the default;
 * others give null.
 */
package unnamed;

public final class ProviderConfig extends GeneratedMessageBase {


    private static final ProviderConfig DEFAULT_INSTANCE;

    static {
        ProviderConfig defaultInstance = new ProviderConfig();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProviderConfig.class, defaultInstance);

    }

    private int bitField;
    /**
     * Starts null in every new instance, including the default one.
     */
    private ProviderEntry provider;
    private ViewList items = ByteStrings.EMPTY;


    @Override
    public final Object dynamicMethod(int parameter, GeneratedMessageBase message) {
        switch (parameter - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // ProviderItem.class is the only class named in the schema, placed third.
                Object[] objects = new Object[]{"", "", ProviderItem.class, ""};
                ProviderConfig defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);

            case 3:
                return new ProviderConfig();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }


}
