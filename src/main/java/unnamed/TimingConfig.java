/*
 * Message type with a name, a repeated entry list, a scale, a min and a max, a count and flags;
 * its default instance is registered when the class loads.
 */
package unnamed;

public final class TimingConfig extends GeneratedMessageBase {
    private static final TimingConfig defaultInstance;
    private int count;
    private String name = "";
    private ViewList entries = ByteStrings.EMPTY;
    private float scale;
    private int minValue;
    private int maxValue;
    private int flags;

    static {
        TimingConfig instance = new TimingConfig();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(TimingConfig.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase arg) {
        // i = 1 gives 1, 3 a MessageInfo, 4 a new instance, 5 a ProtoBuilder, 6 the default
        // instance, and any other value null.
        int op = i - 1;
        if (op != 0) {
            return op != 2 ? op != 3 ? op != 4 ? op != 5 ? null : defaultInstance : new ProtoBuilder(defaultInstance) : new TimingConfig() : new MessageInfo(defaultInstance, "", new Object[]{"", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }
}
