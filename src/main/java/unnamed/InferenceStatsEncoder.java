/*
 * Writes an UploadArgs event through a ValueWriter as three protobuf-tagged fields, using
 * descriptors built once in the static block. Its channel, code and detail values go under tags 1,
 * 2 and 3.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class InferenceStatsEncoder implements ErrorHandler {
    // Shared instance; the encoder holds no per-call state.
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    public static final FieldDescriptor logEventKey;
    public static final FieldDescriptor eventCount;
    public static final FieldDescriptor inferenceDurationStats;
    
    @Override
    public final void encode(Object obj, Object objectEncoder) throws IOException {
        UploadArgs event = (UploadArgs) obj;
        ValueWriter encoder = (ValueWriter) objectEncoder;
        // Written in tag order: channel under tag 1, code under tag 2, detail under tag 3.
        encoder.writeValue(logEventKey, event.channel);
        encoder.writeValue(eventCount, event.code);
        encoder.writeValue(inferenceDurationStats, event.detail);
    }

    static {
        // Each descriptor carries an unmodifiable map from ProtoField to its field number.
        HashMap map = StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1));
        logEventKey = new FieldDescriptor("logEventKey", StatusUtils.copyUnmodifiable(map));
        HashMap map1 = StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(2));
        eventCount = new FieldDescriptor("eventCount", StatusUtils.copyUnmodifiable(map1));
        HashMap map2 = StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(3));
        inferenceDurationStats = new FieldDescriptor("inferenceDurationStats", StatusUtils.copyUnmodifiable(map2));
    }
}
