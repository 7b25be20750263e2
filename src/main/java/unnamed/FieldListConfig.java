/*
 * Message type with two ViewList fields, whose default instance is built once in the static block
 * and registered with GeneratedMessageBase. dynamicMethod shifts the request number down by one: 1
 * gives the byte 1, 3 the MessageInfo schema, 4 a new instance, 5 a ProtoBuilder over the default,
 * 6 the default; all other numbers give null.
 */
package unnamed;

public final class FieldListConfig extends GeneratedMessageBase
{


    private static final FieldListConfig DEFAULT_INSTANCE;

    static {
        FieldListConfig defaultInstance = new FieldListConfig();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(FieldListConfig.class, defaultInstance);
    }

    private ViewList fieldList = ByteStrings.EMPTY;
    /**
     * Initialized from fieldList, so a new instance has both fields pointing at the same
     * ByteStrings.EMPTY object.
     */
    private ViewList sortedFieldList = fieldList;



    @Override
    public final Object dynamicMethod(int parameter, GeneratedMessageBase message){
        switch (parameter - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The schema names StatusConfig.class and SortedFieldConfig.class, each after an
                // empty string.
                Object[] objects = new Object[]{"", StatusConfig.class, "", SortedFieldConfig.class};
                FieldListConfig defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);

            case 3:
                return new FieldListConfig();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }


}
