/*
 * Carries a sample array, five time values, a completion flag, first and last seen values and two
 * counts, all set once in the constructor. equals and hashCode both cover every field. toString
 * prints the fields in constructor order under the labels a through k.
 */
package unnamed;

public final class LogStats extends InterpreterHelpers {
    public final short[] samples;
    public final long startTime;
    public final long endTime;
    public final long minTime;
    public final long maxTime;
    public final long totalTime;
    public final boolean complete;
    public final long firstSeen;
    public final long lastSeen;
    public final int countA;
    public final int countB;


    /**
     * Compares the flag and the counts first, then the time values, then the seen values, and the
     * samples last.
     */
    @Override
    public final boolean equals(Object that) {
        if (!(that instanceof LogStats)) {
            return false;
        }
        LogStats compare = (LogStats) that;
        if (this.complete != compare.complete || this.countA != compare.countA || this.countB != compare.countB) {
            return false;
        }
        if (this.startTime != compare.startTime || this.endTime != compare.endTime || this.minTime != compare.minTime || this.maxTime != compare.maxTime || this.totalTime != compare.totalTime) {
            return false;
        }
        if (this.firstSeen != compare.firstSeen || this.lastSeen != compare.lastSeen) {
            return false;
        }
        return this.samples.equals(compare.samples);
    }

    /**
     * Starts from the flag's hash and folds in each count with 31, with one more multiply before
     * the long fields. For example, with complete true (1231), countA 2 and countB 3:
     * 1231*31+2=38163, and (38163*31+3)*31=36674736. The long fields are then passed through
     * combineHashLong, and the samples' hash is added at the end.
     */
    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(this.complete);

        result = (result * 31) + this.countA;
        result = ((result * 31) + this.countB) * 31;

        result = CameraStateUtils.combineHashLong(this.startTime, result, 31);
        result = CameraStateUtils.combineHashLong(this.endTime, result, 31);
        result = CameraStateUtils.combineHashLong(this.minTime, result, 31);
        result = CameraStateUtils.combineHashLong(this.maxTime, result, 31);
        result = CameraStateUtils.combineHashLong(this.totalTime, result, 31);

        result = CameraStateUtils.combineHashLong(this.firstSeen, result, 31);
        result = CameraStateUtils.combineHashLong(this.lastSeen, result, 31);

        return result + this.samples.hashCode();
    }

    /**
     * Boxes each field so it can sit in the value array, which is in the same order as the labels
     * a through k. The samples field prints through the array's default toString.
     */
    @Override
    public final String toString() {
        Long start = this.startTime;
        Long end = this.endTime;
        Long min = this.minTime;
        Long max = this.maxTime;
        Long total = this.totalTime;
        Boolean isComplete = this.complete;
        Long first = this.firstSeen;
        Long last = this.lastSeen;
        Integer first_count = this.countA;
        Integer second_count = this.countB;
        Object[] values = new Object[]{this.samples, start, end, min, max, total, isComplete, first, last, first_count, second_count};
        String[] names;
        if ("a;b;c;d;e;f;g;h;i;j;k".length() == 0) {
            names = new String[]{};
        } else {
            names = "a;b;c;d;e;f;g;h;i;j;k".split(";");
        }
        StringBuilder builder = new StringBuilder(LogStats.class.getSimpleName());
        builder.append("[");
        int index = 0;

        // Each label index picks the value at the same position, giving output such as
        // LogStats[a=..., b=1, ..., k=0].
        while (index < names.length) {
            builder.append(names[index]);
            builder.append("=");
            builder.append((Object) values[index]);

            // Skips the separator after the last pair.
            if (index != names.length - 1) {
                builder.append(", ");
            }
            ++index;
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Stores the samples array as passed, without copying it.
     */
    public LogStats(short[] samples, long startTime, long endTime, long minTime, long maxTime, long totalTime, boolean complete, long firstSeen, long lastSeen, int countA, int countB) {
        this.samples = samples;
        this.startTime = startTime;
        this.endTime = endTime;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.totalTime = totalTime;
        this.complete = complete;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
        this.countA = countA;
        this.countB = countB;
    }
}
