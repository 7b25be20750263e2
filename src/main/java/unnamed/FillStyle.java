/*
 * A message class with one shared default instance, registered with GeneratedMessageBase when the
 * class loads. dynamicMethod answers the base class's numbered requests with constants or new
 * objects.
 */
package unnamed;

public final class FillStyle extends GeneratedMessageBase {
    private static final FillStyle DEFAULT_INSTANCE = new FillStyle();

    static {
        GeneratedMessageBase.registerDefaultInstance(FillStyle.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        // Codes are shifted by one: 1 gives the byte 1, 3 an info with an empty string and no
        // objects, 4 a new instance, 5 a builder, 6 the default instance, and 2 or anything else
        // null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new FillStyle();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
