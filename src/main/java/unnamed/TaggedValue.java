/*
 * Immutable triple of a count, a TimingSnapshot key and an active flag, compared by value. equals
 * and hashCode both use all three fields, and a null key equals only another null key.
 */
package unnamed;

import java.util.Objects;

public final class TaggedValue extends InterpreterHelpers {
    public final long count;
    public final TimingSnapshot key;
    public final boolean active;

    public TaggedValue(long count, TimingSnapshot key, boolean active) {
        this.count = count;
        this.key = key;
        this.active = active;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object that is not a TaggedValue, including null, is unequal.
        if (obj instanceof TaggedValue) {
            TaggedValue taggedValue = (TaggedValue) obj;
            if (this.active == taggedValue.active && this.count == taggedValue.count && Objects.equals(this.key, taggedValue.key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds the key's hash, or 0 for a null key, to a combination of the count and 31 times the
        // flag's hash.
        return Objects.hashCode(this.key) + CameraStateUtils.combineHashLong(this.count, Boolean.hashCode(this.active) * 31, 31);
    }

    @Override
    public final String toString() {
        Object[] objArr = {Long.valueOf(this.count), this.key, Boolean.valueOf(this.active)};
        // Field names come from a semicolon-separated list. Each name is printed with the value at
        // the same index in objArr, and pairs are separated by ", ".
        String[] split = "".length() == 0 ? new String[0] : "".split(";");
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("[");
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
