/*
 * Message type with one shared default instance, registered with GeneratedMessageBase when the
 * class loads. dynamicMethod answers runtime requests by operation code, handing out a constant
 * byte, layout info, fresh instances, a builder or the default. The private field initializers set
 * the values each new instance starts with.
 */
package unnamed;

public final class DetectionConfig extends GeneratedMessageBase {
    private static final DetectionConfig DEFAULT_INSTANCE = new DetectionConfig();
    private float margin = 0.1F;
    private float maxSkew = 0.5F;
    private int maxSize = 200;
    private float minConfidence = 0.8F;
    private float minLineRatio = 0.05F;
    private boolean debug;
    private boolean enabled;
    private int maxDepth = 4;
    private int minCount = 10;
    private float tolerance = 0.2F;
    private int version;
    private int windowSize = 10;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Codes are one-based: i of 1 gives the byte 1, 3 the MessageInfo, 4 a new instance, 5 a
        // builder and 6 the default, while 2 and any other code give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", ""});
            case 3:
                return new DetectionConfig();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Static initializers run in source order, so DEFAULT_INSTANCE already exists when it is
        // registered here.
        GeneratedMessageBase.registerDefaultInstance(DetectionConfig.class, DEFAULT_INSTANCE);
    }
}
