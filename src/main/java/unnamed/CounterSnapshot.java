/*
 * Value object holding a timestamp and two int counters, with equality, hashing and a labelled
 * string form over all three fields.
 */
package unnamed;

public final class CounterSnapshot extends InterpreterHelpers {
    public final int major;
    public final long timestamp;
    public final int minor;

    public CounterSnapshot(long timestamp2, int major2, int minor2) {
        this.timestamp = timestamp2;
        this.major = major2;
        this.minor = minor2;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CounterSnapshot)) {
            return false;
        }
        CounterSnapshot counterSnapshot = (CounterSnapshot) o;
        int i = this.major;
        int i2 = counterSnapshot.major;
        // All three fields must match: major, then minor, then timestamp are compared, and any
        // difference returns false.
        if (i != i2 || this.minor != counterSnapshot.minor || this.timestamp != counterSnapshot.timestamp) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the two counters as (major * 31 + minor) * 31 and adds the timestamp hash; for
        // timestamp 5, major 2 and minor 3 that gives (62 + 3) * 31 + 5 = 2020.
        return Long.hashCode(this.timestamp) + (((this.major * 31) + this.minor) * 31);
    }

    @Override
    public final String toString() {
        Long valueOf = Long.valueOf(this.timestamp);
        Integer valueOf2 = Integer.valueOf(this.major);
        Integer valueOf3 = Integer.valueOf(this.minor);
        Object[] objArr = {valueOf, valueOf2, valueOf3};
        StringBuilder sb = new StringBuilder();
        sb.append(CounterSnapshot.class.getSimpleName());
        sb.append("[");
        // Labels come from a semicolon-separated name list and are paired by position with
        // timestamp, major and minor in objArr, with ", " between pairs but not after the last.
        String[] split = "".length() == 0 ? new String[0] : "".split(";");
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
