/*
 * Immutable value holding playback timing, byte and frame totals, frame size and a live flag.
 * equals, hashCode and toString all cover the same fourteen fields, so two instances with equal
 * fields behave as one key in hash collections. A field added to the class has to be added to the
 * constructor, equals, hashCode and toString's label list and value array, or those methods drift
 * apart.
 */
package unnamed;

public final class StreamStats2 extends InterpreterHelpers {
    public final long bufferedMs;
    public final long durationMs;
    public final long endTimeMs;
    public final int height;
    public final boolean isLive;
    public final long lastTimeMs;
    public final long pauseTimeMs;
    public final long seekTimeMs;
    public final long startTimeMs;
    public final long stallTimeMs;
    public final long totalBytes;
    public final long totalFrames;
    public final int width;
    public final long firstFrameTimeMs;

    public StreamStats2(long startTimeMs, long firstFrameTimeMs, long lastTimeMs, long durationMs, long bufferedMs, long seekTimeMs, long stallTimeMs, long pauseTimeMs, long endTimeMs, long totalBytes, long totalFrames, int width, int height, boolean isLive) {
        this.startTimeMs = startTimeMs;
        this.firstFrameTimeMs = firstFrameTimeMs;
        this.lastTimeMs = lastTimeMs;
        this.durationMs = durationMs;
        this.bufferedMs = bufferedMs;
        this.seekTimeMs = seekTimeMs;
        this.stallTimeMs = stallTimeMs;
        this.pauseTimeMs = pauseTimeMs;
        this.endTimeMs = endTimeMs;
        this.totalBytes = totalBytes;
        this.totalFrames = totalFrames;
        this.width = width;
        this.height = height;
        this.isLive = isLive;
    }

    /**
     * The starting value: lastTimeMs, seekTimeMs and stallTimeMs are -1, every other number is 0,
     * and isLive is false. Arguments follow constructor order, so the third, sixth and seventh
     * positions carry the -1s.
     */
    public static StreamStats2 empty() {
        return new StreamStats2(0, 0, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StreamStats2)) {
            return false;
        }
        StreamStats2 streamStats2 = (StreamStats2) obj;
        // The class is final, so instanceof already rules out subclasses, and equal objects have
        // identical field values.
        return this.isLive == streamStats2.isLive && this.width == streamStats2.width && this.height == streamStats2.height && this.startTimeMs == streamStats2.startTimeMs && this.firstFrameTimeMs == streamStats2.firstFrameTimeMs && this.lastTimeMs == streamStats2.lastTimeMs && this.durationMs == streamStats2.durationMs && this.bufferedMs == streamStats2.bufferedMs && this.seekTimeMs == streamStats2.seekTimeMs && this.stallTimeMs == streamStats2.stallTimeMs && this.pauseTimeMs == streamStats2.pauseTimeMs && this.endTimeMs == streamStats2.endTimeMs && this.totalBytes == streamStats2.totalBytes && this.totalFrames == streamStats2.totalFrames;
    }

    @Override
    public final int hashCode() {
        // The seed folds isLive, width and height with multiplier 31. Each long field is then
        // folded in through combineHashLong, and totalFrames is added last. The order differs from
        // declaration order, but every field equals compares is included, which keeps hashCode
        // consistent with equals.
        int m = CameraStateUtils.combineHashLong(this.startTimeMs, ((((Boolean.hashCode(this.isLive) * 31) + this.width) * 31) + this.height) * 31, 31);
        return Long.hashCode(this.totalFrames) + CameraStateUtils.combineHashLong(this.totalBytes, CameraStateUtils.combineHashLong(this.endTimeMs, CameraStateUtils.combineHashLong(this.pauseTimeMs, CameraStateUtils.combineHashLong(this.stallTimeMs, CameraStateUtils.combineHashLong(this.seekTimeMs, CameraStateUtils.combineHashLong(this.bufferedMs, CameraStateUtils.combineHashLong(this.durationMs, CameraStateUtils.combineHashLong(this.lastTimeMs, CameraStateUtils.combineHashLong(this.firstFrameTimeMs, m, 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        Long l = this.startTimeMs;
        Long l2 = this.firstFrameTimeMs;
        Long l3 = this.lastTimeMs;
        Long l4 = this.durationMs;
        Long l5 = this.bufferedMs;
        Long l6 = this.seekTimeMs;
        Long l7 = this.stallTimeMs;
        Long l8 = this.pauseTimeMs;
        Long l9 = this.endTimeMs;
        Long l10 = this.totalBytes;
        Long l11 = this.totalFrames;
        Integer num = this.width;
        Integer num2 = this.height;
        Boolean bool = this.isLive;
        // Labels a to n pair with objArr by position, and the label count sets the loop length. An
        // extra label reads past the array, while a missing label silently drops the trailing
        // values. empty() prints as StreamStats2[a=0, b=0, c=-1, ...].
        String[] split = ("a;b;c;d;e;f;g;h;i;j;k;l;m;n").length() == 0 ? new String[0] : ("a;b;c;d;e;f;g;h;i;j;k;l;m;n").split(";");
        StringBuilder sb = new StringBuilder(StreamStats2.class.getSimpleName());
        sb.append("[");
        Object[] objArr = {l, l2, l3, l4, l5, l6, l7, l8, l9, l10, l11, num, num2, bool};
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
            sb.append("=");
            sb.append(objArr[i]);
            if (i != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
