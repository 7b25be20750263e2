/*
 * Immutable value of six throttle fields with value-based equals, hashCode and toString. All three
 * methods use every field, so two states are equal only when both flags, the level and all three
 * timestamps match.
 */
package unnamed;

public final class ThrottleState2 extends InterpreterHelpers {
    public final boolean limited;
    public final boolean paused;
    public final int level;
    public final long lastUpdateMs;
    public final long resetMs;
    public final long deadlineMs;

    /**
     * The parameters are renamed on storage: hasFiredFirstSuccess goes to limited and isThrottled
     * goes to paused. Watch the argument order at call sites, since two booleans and three longs
     * are easy to swap.
     */
    public ThrottleState2(int level, long lastUpdateTimeMs, long resetTimestampMs, boolean hasFiredFirstSuccess, boolean isThrottled, long cooldownDeadlineMs) {
        this.level = level;
        this.lastUpdateMs = lastUpdateTimeMs;
        this.resetMs = resetTimestampMs;
        this.limited = hasFiredFirstSuccess;
        this.paused = isThrottled;
        this.deadlineMs = cooldownDeadlineMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ThrottleState2)) {
            return false;
        }
        ThrottleState2 cast2 = (ThrottleState2) other;
        if (this.limited != cast2.limited) {
            return false;
        }
        if (this.paused != cast2.paused) {
            return false;
        }
        if (this.level != cast2.level) {
            return false;
        }
        if (this.lastUpdateMs != cast2.lastUpdateMs) {
            return false;
        }
        if (this.resetMs != cast2.resetMs) {
            return false;
        }
        return this.deadlineMs == cast2.deadlineMs;
    }

    @Override
    public final int hashCode() {
        int n = Boolean.hashCode(this.limited);
        int n2 = n * 31 + Boolean.hashCode(this.paused);
        // Builds a chain with multiplier 31 over limited, paused and level, folds in the two
        // timestamps through combineHashLong, and adds deadlineMs last with no further multiply.
        n2 = (n2 * 31 + Integer.hashCode(this.level)) * 31;
        n2 = CameraStateUtils.combineHashLong(this.lastUpdateMs, n2, 31);
        n2 = CameraStateUtils.combineHashLong(this.resetMs, n2, 31);
        return n2 + Long.hashCode(this.deadlineMs);
    }

    @Override
    public final String toString() {
        Object object = this.level;
        Object object2 = this.lastUpdateMs;
        Object object3 = Long.valueOf(this.resetMs);
        Object object4 = this.limited;
        Object object5 = this.paused;
        Object object6 = this.deadlineMs;
        Object[] objectArray = new Object[]{object, object2, object3, object4, object5, object6};
        // The literal is non-empty, so the labels a to f line up with level, lastUpdateMs,
        // resetMs, limited, paused and deadlineMs. A new field needs both a label here and a slot
        // in objectArray.
        String[] stringArray = "a;b;c;d;e;f".length() == 0 ? new String[]{} : "a;b;c;d;e;f".split(";");
        StringBuilder stringBuilder = new StringBuilder(ThrottleState2.class.getSimpleName());
        stringBuilder.append("[");
        int n = 0;
        while (n < stringArray.length) {
            stringBuilder.append(stringArray[n]);
            stringBuilder.append("=");
            stringBuilder.append(objectArray[n]);
            // Example: level 2, lastUpdateMs 10, resetMs 20, limited false, paused true and
            // deadlineMs 30 print ThrottleState2[a=2, b=10, c=20, d=false, e=true, f=30].
            if (n != stringArray.length - 1) {
                stringBuilder.append(", ");
            }
            ++n;
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
