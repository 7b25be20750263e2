/*
 * An empty message type; its shared default instance is registered with GeneratedMessageBase at
 * class load, and dynamicMethod serves the base class.
 */
package unnamed;

public final class ShapeStyle extends GeneratedMessageBase {
    private static final ShapeStyle DEFAULT_INSTANCE = new ShapeStyle();

    static {
        GeneratedMessageBase.registerDefaultInstance(ShapeStyle.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        // Dispatches on method minus one: 1 gives byte 1, 3 an empty MessageInfo, 4 a new
        // instance, 5 a builder, 6 the default; 2 and others give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ShapeStyle();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
