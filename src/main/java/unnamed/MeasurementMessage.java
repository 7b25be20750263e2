/*
 * Protocol buffer lite message holding a flag, a header message, a nested measurement box and a
 * ratio, and it registers its default instance at class load. dynamicMethod serves the runtime's
 * requests for the memoized initialization byte, schema info, new instances, a builder object and
 * the default instance. getMeasurement reads the nested box.
 */
package unnamed;

public final class MeasurementMessage extends GeneratedMessageBase {
    private static final MeasurementMessage DEFAULT_INSTANCE;
    private int bitField0;
    private boolean hasFlag;
    private ProtoDefaultMessage header;
    private LayoutBoxMessage measurement;
    private byte memoizedInitialized = 2;
    private double ratio;

    public static MeasurementMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        MeasurementMessage classBreadcrumb = new MeasurementMessage();
        DEFAULT_INSTANCE = classBreadcrumb;
        GeneratedMessageBase.registerDefaultInstance(MeasurementMessage.class, classBreadcrumb);
    }

    // Dispatches the message runtime's requests by method index.
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase baseVar) {
        int i2 = i - 1;
        if (i2 == 0) {
            return Byte.valueOf(this.memoizedInitialized);
        }
        if (i2 == 2) {
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
        }
        if (i2 == 3) {
            return new MeasurementMessage();
        }
        if (i2 == 4) {
            // The builder request is answered with a LiteDefaultInstance that wraps the default
            // instance.
            return new LiteDefaultInstance(DEFAULT_INSTANCE);
        }
        // Every other index stores the initialization result: 0 for a null argument and 1
        // otherwise.
        if (i2 != 5) {
            this.memoizedInitialized = baseVar == null ? (byte) 0 : 1;
            return null;
        }
        return DEFAULT_INSTANCE;
    }

    public final LayoutBoxMessage getMeasurement() {
        LayoutBoxMessage boundingBox = this.measurement;
        // An unset nested box is replaced by LayoutBoxMessage's default instance.
        if (boundingBox == null) {
            return LayoutBoxMessage.getDefaultInstance();
        }
        return boundingBox;
    }
}
