package unnamed;

import java.util.Arrays;

public final class TimestampedFrame implements FrameInfo {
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
        source = new float[48000];
        payload = new long[48000];
        synchronized (this) {
            timestamp = startTimeMs;
            Arrays.fill((long[]) payload, Long.MIN_VALUE);
        }
    }

    @Override
    public FrameBuffer getBuffer() {
        return (FrameBuffer) payload;
    }

    @Override
    public long getTimestampUs() {
        FrameInfo r = (FrameInfo) source;
        if (r != null) return r.getTimestampUs();
        long t = timestamp;
        if (t != -1L) return t;
        AppLog.log("No timestamp is available.");
        return 0L;
    }

    @Override
    public FrameFormat getFormat() {
        FrameInfo r = (FrameInfo) source;
        if (r != null) return r.getFormat();
        return FrameFormat.UNKNOWN;
    }

    @Override
    public ColorSpaceKind getColorSpace() {
        FrameInfo r = (FrameInfo) source;
        if (r != null) return r.getColorSpace();
        return ColorSpaceKind.UNKNOWN;
    }

    @Override
    public int getRotation() {
        FrameInfo r = (FrameInfo) source;
        if (r != null) return r.getRotation();
        return 1;
    }

    @Override
    public FrameKind getFrameKind() {
        FrameInfo r = (FrameInfo) source;
        if (r != null) return r.getFrameKind();
        return FrameKind.UNKNOWN;
    }
}
