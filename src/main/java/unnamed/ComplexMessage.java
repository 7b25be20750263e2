/*
 * Message type with a nested submessage, an enum field and list, three strings and three lists;
 * dynamicMethod serves numbered requests, and the static block creates and registers the shared
 * default instance.
 */
package unnamed;

public final class ComplexMessage extends GeneratedMessageBase {

    private Object payload;
    private int bitField;
    private SubMessage subMessage;
    private int enumField = 0;
    private ImmutableLinkedMap enumList = ImmutableLinkedMap.EMPTY;
    private String stringField1;
    private String stringField2;
    private String stringField3;
    private ViewList listA;
    private ViewList listB;
    private ViewList listC;
    private static final ComplexMessage DEFAULT_INSTANCE;

    public ComplexMessage() {
        this.stringField1 = "";
        this.stringField2 = "";
        this.stringField3 = "";
        this.listA = ByteStrings.EMPTY;
        // listB and listC start as the same shared empty ByteStrings list as listA, not as
        // separate lists.
        this.listB = this.listA;
        this.listC = this.listB;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase argument) {
        // methodToInvoke 1 returns a constant 1, 3 field info, 4 a new instance, 5 a
        // MessageWrapper over the default instance, 6 the default instance; 2 and any other value
        // return null.
        int i = methodToInvoke - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        return null;
                    }
                    return new MessageWrapper(DEFAULT_INSTANCE);
                }
                return new ComplexMessage();
            }
            Object[] objectArr = {"", "", "", "", "", "", Item.class, "", LabelConfig.class, Detail.class, "", StatusCode.COMPLEX_VERIFIER, "", VoiceMessage.class, "", ""};
            ComplexMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance, "", objectArr);
        }
        return (byte) 1;
    }

    static {
        ComplexMessage instance = new ComplexMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ComplexMessage.class, instance);
    }

}
