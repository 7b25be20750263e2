/*
 * Message type whose single default instance is created and registered in the static block, while
 * dynamicMethod answers the base class's numbered requests. A new instance starts with an empty
 * text, an empty item list and zero page counts.
 */
package unnamed;

public final class TranslationSettings3 extends GeneratedMessageBase {
    private static final TranslationSettings3 DEFAULT_INSTANCE;

    public TranslationSettings3() {
        this.text = "";
        this.items = ByteStrings.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Requests are numbered from 1: 1 returns the byte 1, 3 the MessageInfo schema, 4 a new
        // instance, 5 a LiteDefaultInstance around the default, and 6 the default itself; 2 and
        // any other number return null.
        switch (i - 1) {

            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 2: {
                Object[] objArr = {"", "", "", "", StatusCode.ALLOW_SET_19};
                // DEFAULT_INSTANCE is read when the request is made, after the static block has
                // assigned it.
                TranslationSettings3 instance = TranslationSettings3.DEFAULT_INSTANCE;
                return new MessageInfo(instance, "", objArr);
            }

            case 3:
                return new TranslationSettings3();

            case 4:
                return new LiteDefaultInstance(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
    }

    private String text;
    private ViewList items;
    private int pageCount;
    private int pageNumber;

    static {
        TranslationSettings3 instance = new TranslationSettings3();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(TranslationSettings3.class, instance);
    }
}
