/*
 * Value type for a track with start and end times and a repeat flag. equals compares all four
 * fields, using equals for the track, and hashCode mixes the same fields, so equal ranges hash
 * alike. A null track makes equals and hashCode throw NullPointerException.
 */
package unnamed;

public final class TimeRange extends InterpreterHelpers {

    public final boolean repeat;
    public final long startTime;
    public final FileKeyInfo track;
    public final long endTime;

    public TimeRange(FileKeyInfo track, long startTime, long endTime, boolean repeat) {
        this.track = track;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeat = repeat;
    }

    public boolean equals(Object obj) {
        if (obj instanceof TimeRange) {
            TimeRange other = (TimeRange) obj;
            if (this.repeat == other.repeat
                    && this.startTime == other.startTime
                    && this.endTime == other.endTime
                    && this.track.equals(other.track)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Starts from 31 times the repeat hash, folds in start and end through combineHashLong
        // with multiplier 31, then adds the track hash.
        int nullSum = 31 * Boolean.hashCode(this.repeat);
        nullSum = CameraStateUtils.combineHashLong(this.startTime, nullSum, 31);
        nullSum = CameraStateUtils.combineHashLong(this.endTime, nullSum, 31);
        return nullSum + this.track.hashCode();
    }

    public String toString() {
        int i;
        // objArr holds track, start, end and repeat in that order. Value i is appended after
        // split[i], so only as many values appear as split has entries.
        Object[] objArr = new Object[4];
        objArr[0] = this.track;
        objArr[1] = this.startTime;
        objArr[2] = this.endTime;
        objArr[3] = this.repeat;
        String[] split;
        if ("".length() == 0) {
            split = new String[0];
        } else {
            split = "".split("");
        }
        StringBuilder sb = new StringBuilder(TimeRange.class.getSimpleName());
        sb.append("");
        for (i = 0; i < split.length; i++) {
            sb.append(split[i]);
            sb.append("");
            sb.append(objArr[i]);
            if (i != split.length - 1) {
                sb.append("");
            }
        }
        sb.append("");
        return sb.toString();
    }
}
