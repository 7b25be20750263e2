/*
 * Message type holding a weight, a label and a hint, with a default instance built in the static
 * block and registered. dynamicMethod shifts the request number down by one: 1 gives the byte 1, 3
 * the schema, 4 a new instance, 5 a MessageWrapper over the default, 6 the default; others give
 * null.
 */
package unnamed;

public final class LabelConfig extends GeneratedMessageBase
{


    private static final LabelConfig DEFAULT_INSTANCE;

    static {
        LabelConfig defaultInstance = new LabelConfig();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(LabelConfig.class, defaultInstance);
    }

    private float weight;
    private String label = "";
    private String hint = "";




    @Override
    public final Object dynamicMethod(int parameter, GeneratedMessageBase message){
        switch (parameter - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", ""};
                LabelConfig defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);

            case 3:
                return new LabelConfig();
            case 4:
                // The builder request returns a MessageWrapper here, where the other message types
                // in this document return ProtoBuilder or EmptyMessage.
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }


}
