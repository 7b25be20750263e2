/*
 * Message type with two ints and a string; dynamicMethod answers numbered requests with field
 * info, new instances, builders or the default instance.
 */
package unnamed;

public final class IntStringMessage extends GeneratedMessageBase {

    private int bitField;
    private int intField1;
    private int intField2;
    private String stringField;
    /**
     * Initialized in its declaration, which runs before the static block below, so registration
     * receives a non-null instance.
     */
    private static final IntStringMessage DEFAULT_INSTANCE = new IntStringMessage();

    public IntStringMessage() {
        this.stringField = "";
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase argument) {
        // methodToInvoke 1 returns a constant 1; 2 and any value above 6 return null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = {"", "", "", ""};
                return new MessageInfo(IntStringMessage.DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new IntStringMessage();
            }
            case 4: {
                return new ProtoBuilder(IntStringMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return IntStringMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(IntStringMessage.class, DEFAULT_INSTANCE);
    }
}
