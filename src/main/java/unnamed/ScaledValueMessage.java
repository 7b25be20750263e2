package unnamed;

public final class ScaledValueMessage extends GeneratedMessageBase {

    private static final ScaledValueMessage DEFAULT_INSTANCE;

    private Object value;

    private float scale;

    private int valueCase = 0;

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
                    Object objects[] = new Object[] { "", "", "" };
                    return new MessageInfo(DEFAULT_INSTANCE, "", objects);
                }
            case 3:
                {
                    return new ScaledValueMessage();
                }
            case 4:
                {
                    return new MessageWrapper(DEFAULT_INSTANCE);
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
        DEFAULT_INSTANCE = new ScaledValueMessage();
        GeneratedMessageBase.registerDefaultInstance(
                ScaledValueMessage.class, DEFAULT_INSTANCE);
    }
}
