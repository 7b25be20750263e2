/*
 * Message holding a bit field, an enabled flag and a name and value string, registered as its
 * class's default instance at load. dynamicMethod answers numbered requests 1 to 6 with a byte,
 * null, schema info, a new instance, a builder or the default, and returns null for any other
 * number.
 */
package unnamed;

public final class StringPairMessage2 extends GeneratedMessageBase {

    private static final StringPairMessage2 DEFAULT_INSTANCE = new StringPairMessage2();
    private int bitField;
    private boolean enabled;
    private String name;
    private String value;

    static {
        GeneratedMessageBase.registerDefaultInstance(StringPairMessage2.class, DEFAULT_INSTANCE);
    }

    public StringPairMessage2() {
        super();
        // Both strings start empty rather than null; enabled starts false and bitField starts at
        // 0.
        this.name = "";
        this.value = "";
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        // Request numbers start at 1, so subtracting one selects the case.
        switch(method - 1) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new MessageInfo(StringPairMessage2.DEFAULT_INSTANCE, "", new Object[]{
                    "",
                    "",
                    "",
                    ""});
            }
            case 3: {
                return new StringPairMessage2();
            }
            case 4: {
                return new ProtoBuilder(StringPairMessage2.DEFAULT_INSTANCE);
            }
            case 5: {
                return StringPairMessage2.DEFAULT_INSTANCE;
            }
        }

        return null;
    }
}
