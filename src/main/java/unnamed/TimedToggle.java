/*
 * Value object of a duration, a flag and a label, whose equality, hash and string form all derive
 * from those three fields.
 */
package unnamed;

import java.util.Objects;

public final class TimedToggle extends InterpreterHelpers {
    public final long durationMs;
    public final boolean enabled;
    public final String label;

    public TimedToggle(long durationMs, String label, boolean enabled) {
        this.durationMs = durationMs;
        this.enabled = enabled;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TimedToggle)) return false;
        TimedToggle timedToggle = (TimedToggle) obj;
        return enabled == timedToggle.enabled && durationMs == timedToggle.durationMs && Objects.equals(label, timedToggle.label);
    }

    @Override
    public final int hashCode() {
        // The hash uses only the fields that equals compares, so equal objects hash equally;
        // Objects.hashCode gives 0 for a null label.
        return Objects.hashCode(label) + CameraStateUtils.combineHashLong(durationMs, Boolean.hashCode(enabled) * 31, 31);
    }

    @Override
    public final String toString() {
        Long l = durationMs;
        Boolean bool = enabled;
        Object[] objArr = {l, bool, label};
        // Names from the fixed "a;b;c" split pair by index with objArr, giving for example
        // TimedToggle[a=500, b=true, c=x].
        String[] strArr = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder sb = new StringBuilder(TimedToggle.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < strArr.length; i++) {
            sb.append(strArr[i]);
            sb.append("=");
            sb.append(objArr[i]);
            if (i != strArr.length - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
}
