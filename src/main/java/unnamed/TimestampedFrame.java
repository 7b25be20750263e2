/*
 * RecordData that forwards every query to source when it is non-null. With a null source it
 * answers from defaults: UNKNOWN for the AF, AE and AWB states, AF mode 1, and its own timestamp.
 * getConfig always returns payload cast to TagMap.
 */
package unnamed;

import java.util.Arrays;

public final class TimestampedFrame implements RecordData {
    public final Object source;
    public final Object payload;
    public long timestamp;

    // 构造 1: 委托模式
    public TimestampedFrame(long timestamp, Object delegate, Object data) {
        source = delegate;
        payload = data;
        this.timestamp = timestamp;
    }

    // 构造 2: 独立缓冲区
    public TimestampedFrame(long startTimeMs) {
        // This constructor allocates a 48000-float array as source and a 48000-long array as
        // payload, filled with Long.MIN_VALUE, and sets timestamp while holding this object's
        // lock.
        source = new float[48000];
        payload = new long[48000];
        synchronized (this) {
            timestamp = startTimeMs;
            Arrays.fill((long[]) payload, Long.MIN_VALUE);
        }
    }

    @Override
    public TagMap getConfig() {
        return (TagMap) payload;
    }

    @Override
    public long getTimestamp() {
        RecordData r = (RecordData) source;
        if (r != null) return r.getTimestamp();
        long t = timestamp;
        // The value -1 means no timestamp: it is logged and 0 is returned, while any other value,
        // including 0, is returned unchanged.
        if (t != -1L) return t;
        AppLog.log("No timestamp is available.");
        return 0L;
    }

    @Override
    public AfState getAfState() {
        RecordData r = (RecordData) source;
        if (r != null) return r.getAfState();
        return AfState.UNKNOWN;
    }

    @Override
    public AeState getAeState() {
        RecordData r = (RecordData) source;
        if (r != null) return r.getAeState();
        return AeState.UNKNOWN;
    }

    @Override
    public int getAfMode() {
        RecordData r = (RecordData) source;
        if (r != null) return r.getAfMode();
        return 1;
    }

    @Override
    public AwbState getAwbState() {
        RecordData r = (RecordData) source;
        if (r != null) return r.getAwbState();
        return AwbState.UNKNOWN;
    }
}
