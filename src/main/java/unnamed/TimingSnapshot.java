/*
 * Value type: equals and hashCode cover all nine fields. Two snapshots are equal only when every
 * count, time and flag matches, so snapshots can be compared across checks or used as hash keys.
 */
package unnamed;

import java.util.Objects;

/**
 * Translation timing at one health check. Times are elapsed-realtime ms, -1 when not seen yet.
 */
public final class TimingSnapshot {
    public final long hanChars;
    public final long cloudSilentMs;
    public final long cloudNonSilentMs;
    public final long translatedAtMs;
    public final long recognizedAtMs;
    public final boolean recoveryPending;
    public final long sessionEventMs;
    public final boolean stalled;
    public final boolean recovered;

    public TimingSnapshot(long hanChars, long cloudSilentMs, long cloudNonSilentMs, long translatedAtMs,
            long recognizedAtMs, boolean recoveryPending, long sessionEventMs, boolean stalled, boolean recovered) {
        this.hanChars = hanChars;
        this.cloudSilentMs = cloudSilentMs;
        this.cloudNonSilentMs = cloudNonSilentMs;
        this.translatedAtMs = translatedAtMs;
        this.recognizedAtMs = recognizedAtMs;
        this.recoveryPending = recoveryPending;
        this.sessionEventMs = sessionEventMs;
        this.stalled = stalled;
        this.recovered = recovered;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, and because the class is final no subclass can make
        // equality one-sided.
        if (!(obj instanceof TimingSnapshot)) {
            return false;
        }
        TimingSnapshot other = (TimingSnapshot) obj;
        // Every field is a long or a boolean and is compared with ==, so no null handling is
        // needed.
        return hanChars == other.hanChars && cloudSilentMs == other.cloudSilentMs
                && cloudNonSilentMs == other.cloudNonSilentMs && translatedAtMs == other.translatedAtMs
                && recognizedAtMs == other.recognizedAtMs && recoveryPending == other.recoveryPending
                && sessionEventMs == other.sessionEventMs && stalled == other.stalled && recovered == other.recovered;
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal snapshots always hash alike. Objects.hash
        // boxes each value into a varargs array, so every call allocates.
        return Objects.hash(hanChars, cloudSilentMs, cloudNonSilentMs, translatedAtMs, recognizedAtMs,
                recoveryPending, sessionEventMs, stalled, recovered);
    }
}
