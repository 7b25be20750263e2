/*
 * Immutable value key over a VoiceState, a tag and two flags, with equals, hashCode and toString
 * all built from the same four fields. This lets equal keys match in hash-based collections.
 */
package unnamed;

import java.util.Objects;

public final class ConfigKey extends InterpreterHelpers {
    public final VoiceState mode;
    public final String tag;
    public final boolean active;
    public final boolean verbose;
    public ConfigKey(VoiceState mode, String tag, boolean active, boolean verbose) {
        this.mode = mode;
        this.tag = tag;
        this.active = active;
        this.verbose = verbose;
    }
    @Override
    public final boolean equals(Object o) {
        if (o instanceof ConfigKey) {
            var other = (ConfigKey) o;
            // Objects.equals lets mode and tag be null; two nulls compare equal.
            return this.active == other.active && this.verbose == other.verbose && Objects.equals(this.mode, other.mode) && Objects.equals(this.tag, other.tag);
        }
        return false;
    }
    @Override
    public final int hashCode() {
        int flags = CameraStateUtils.combineHashBoolean(Boolean.hashCode(this.active) * 31, 31, this.verbose);
        // Objects.hashCode gives 0 for a null mode or tag, so null fields do not throw here.
        int withMode = (Objects.hashCode(this.mode) + flags) * 31;
        return Objects.hashCode(this.tag) + withMode;
    }
    @Override
    public final String toString() {
        // The fields print under the labels a to d in the order mode, tag, active, verbose, e.g.
        // ConfigKey[a=..., b=..., c=true, d=false].
        var names = "a;b;c;d".length() == 0 ? new String[0] : "a;b;c;d".split(";");
        var args = new Object[]{mode, tag, active, verbose};
        var stringBuilder = new StringBuilder(ConfigKey.class.getSimpleName());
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
