/*
 * Message class whose items list starts as ByteStrings.EMPTY_LIST. dynamicMethod shifts request
 * numbers down by one: case 0 returns 1, case 3 a new instance, case 4 an EmptyMessage wrapped
 * around the default instance, and case 5 the default instance, while cases 1, 6 and any others
 * fall through to return null.
 */
package unnamed;

public final class ItemListMessage3 extends GeneratedMessageBase {

    private static final ItemListMessage3 DEFAULT_INSTANCE;

    private ViewList items = ByteStrings.EMPTY_LIST;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg1) {

        switch (method - 1) {
            case 0:
                {
                    return Byte.valueOf((byte) 1);
                }
            case 1:
                {
                    break;
                }
            case 2:
                {
                    // The message info lists StringFieldMessage as the class of the list's
                    // elements.
                    Object objects[] = new Object[] { "", StringFieldMessage.class };
                    return new MessageInfo(DEFAULT_INSTANCE, "", objects);
                }
            case 3:
                {
                    return new ItemListMessage3();
                }
            case 4:
                {
                    return new EmptyMessage(DEFAULT_INSTANCE);
                }
            case 5:
                {
                    return DEFAULT_INSTANCE;
                }
            case 6:
                {
                    break;
                }
            default:
                break;
        }

        return null;
    }

    static {
        DEFAULT_INSTANCE = new ItemListMessage3();
        GeneratedMessageBase.registerDefaultInstance(ItemListMessage3.class, DEFAULT_INSTANCE);
    }
}
