/*
 * Message type with scale, width, label and count fields. It follows the same default-instance
 * registration and dispatch pattern as SettingsMessage4, except that case 4 returns a
 * ProtoBuilder.
 */
package unnamed;

public final class ShapeMessage2 extends GeneratedMessageBase {
    private float scaleX;
    private float scaleY;
    private int width;
    private String label = "";
    private int count;

    private static final ShapeMessage2 DEFAULT_INSTANCE;

    public static ShapeMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        int i = methodToInvoke - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                }
                return new ShapeMessage2();
            }
            String str = "";
            // SHAPE_VERIFIER occupies the third slot, between the leading two literals and the
            // last three.
            Object[] objArr = new Object[]{str, str, StatusCode.SHAPE_VERIFIER, str, str, str};
            return new MessageInfo(DEFAULT_INSTANCE, str, objArr);
        }
        return (byte) 1;
    }

    static {
        // Runs once at class initialization, so getDefaultInstance returns this registered object.
        ShapeMessage2 shapeMessage = new ShapeMessage2();
        DEFAULT_INSTANCE = shapeMessage;
        GeneratedMessageBase.registerDefaultInstance(ShapeMessage2.class, shapeMessage);
    }
}
