/*
 * Message type with two strings, an int, a bit field and two lists; dynamicMethod answers numbered
 * requests with field info, new instances, builders or the default instance.
 */
package unnamed;

public final class StringFieldMessage extends GeneratedMessageBase {

    private int bitField;
    private String stringField1;
    private int intField;
    private String stringField2;
    /**
     * Declared before the static block, so registration gets a non-null instance; the list fields
     * below are still set, since instance initializers run in every constructor call.
     */
    private static final StringFieldMessage DEFAULT_INSTANCE = new StringFieldMessage();

    private ViewList items = FloatVector.EMPTY;
    private ViewList stringList = ByteStrings.EMPTY;

    public StringFieldMessage() {
        this.stringField1 = "";
        this.stringField2 = "";
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase argument) {
        // methodToInvoke 2 and any value above 6 return null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = {"", "", "", "", "", ""};
                return new MessageInfo(StringFieldMessage.DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new StringFieldMessage();
            }
            case 4: {
                return new ProtoBuilder(StringFieldMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return StringFieldMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(StringFieldMessage.class, DEFAULT_INSTANCE);
    }
}
