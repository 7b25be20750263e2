/*
 * Message type that holds a repeated list of ClassItemMessage entries. One shared default instance
 * is built and registered with GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class ClassListMessage2 extends GeneratedMessageBase {
    private static final ClassListMessage2 DEFAULT_INSTANCE;
    private ViewList classes_ = ByteStrings.EMPTY;

    static {
        ClassListMessage2 classListMessage2 = new ClassListMessage2();
        DEFAULT_INSTANCE = classListMessage2;
        GeneratedMessageBase.registerDefaultInstance(ClassListMessage2.class, classListMessage2);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // After the code is shifted down by one, 0 reports initialized, 2 returns the schema
        // naming ClassItemMessage, 3 a new instance, 4 a builder and 5 the default. Anything else,
        // 1 included, gives null.
        int op = i - 1;
        if (op == 0) {
            return (byte) 1;
        }
        if (op == 2) {
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ClassItemMessage.class});
        }
        if (op == 3) {
            return new ClassListMessage2();
        }
        if (op == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        if (op != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
