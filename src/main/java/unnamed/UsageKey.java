/*
 * Holds two longs, diagnostics, a flag, text and a playback holder, with value-style equals,
 * hashCode and toString. Equality compares the longs, the flag and the text by value, but
 * diagnostics and playback by identity. This stays consistent with hashCode, since identical
 * objects hash alike. text and playback must be non-null for equals and hashCode; diagnostics may
 * be null.
 */
package unnamed;

import java.util.Objects;

public final class UsageKey extends InterpreterHelpers {
    public final long start;
    public final long end;
    public final SpeechDiagnostics diagnostics;
    public final boolean enabled;
    public final String text;
    public final PlaybackHolder playback;

    public UsageKey(long start, long end, SpeechDiagnostics speechDiagnostics, boolean enabled, String text, PlaybackHolder playbackHolder) {
        this.start = start;
        this.end = end;
        this.diagnostics = speechDiagnostics;
        this.enabled = enabled;
        this.text = text;
        this.playback = playbackHolder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UsageKey) {
            UsageKey usageKey = (UsageKey) obj;
            if (this.enabled != usageKey.enabled || this.start != usageKey.start || this.end != usageKey.end || this.diagnostics != usageKey.diagnostics || !this.text.equals(usageKey.text) || this.playback != usageKey.playback) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds enabled, start and end through combineHashLong, then adds diagnostics (null-safe
        // via Objects.hashCode), text and playback, multiplying by 31 at each step.
        return this.playback.hashCode() + ((this.text.hashCode() + ((Objects.hashCode(this.diagnostics) + CameraStateUtils.combineHashLong(this.end, CameraStateUtils.combineHashLong(this.start, Boolean.hashCode(this.enabled) * 31, 31), 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        final Object[] values = new Object[]{this.start, this.end, this.diagnostics, this.enabled, this.text, this.playback};
        // The literal splits into six names paired by position with the values, giving for example
        // UsageKey[a=1, b=2, c=null, d=true, e=hi, f=] followed by the playback's string.
        final String[] names = "a;b;c;d;e;f".length() == 0 ? new String[0] : "a;b;c;d;e;f".split(";");
        final StringBuilder sb = new StringBuilder(UsageKey.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < names.length; ++i) {
            sb.append(names[i]).append("=").append(values[i]);
            if (i != names.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
