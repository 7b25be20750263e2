/*
 * Immutable value key of a timestamp, a flag and a label, with equals, hashCode and toString all
 * using the same three fields. Equal keys therefore hash alike and can match in hash-based
 * collections.
 */
package unnamed;

public final class TimedTextKey extends InterpreterHelpers {
    public final long timestampMs;
    public final boolean enabled;
    public final String label;
    public TimedTextKey(long timestampMs, String label, boolean enabled) {
        this.timestampMs = timestampMs;
        this.enabled = enabled;
        this.label = label;
    }
    @Override
    public final boolean equals(Object o) {
        if (o instanceof TimedTextKey) {
            var other = (TimedTextKey) o;
            // label.equals and label.hashCode assume a non-null label; a null label throws here.
            return this.enabled == other.enabled && this.timestampMs == other.timestampMs && this.label.equals(other.label);
        }
        return false;
    }
    @Override
    public final int hashCode() {
        int seed = Boolean.hashCode(this.enabled) * 31;
        int combined = CameraStateUtils.combineHashLong(this.timestampMs, seed, 31);
        return this.label.hashCode() + combined;
    }
    @Override
    public final String toString() {
        var names = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        // The labels a to c print in the order timestamp, enabled, label, which differs from the
        // constructor's argument order.
        var args = new Object[]{timestampMs, enabled, label};
        var stringBuilder = new StringBuilder(TimedTextKey.class.getSimpleName());
        stringBuilder.append("[");
        for (var i = 0; i < names.length; i++) {
            stringBuilder.append(names[i]).append("=").append(args[i]);
            if (i != names.length - 1) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.append("]").toString();
    }
}
