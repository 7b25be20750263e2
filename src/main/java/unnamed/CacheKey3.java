/*
 * Immutable key made of five fields, equal to another key only when all five match. sessionId and
 * mode are dereferenced directly in equals and hashCode, so they must not be null; tag may be
 * null.
 */
package unnamed;

import java.util.Objects;

public final class CacheKey3 extends InterpreterHelpers {
    public final String mode;
    public final String sessionId;
    public final String tag;
    public final int level;
    public final long timestamp;

    public CacheKey3(String sessionId, String mode, long timestamp, String tag, int level) {
        this.sessionId = sessionId;
        this.mode = mode;
        this.timestamp = timestamp;
        this.tag = tag;
        this.level = level;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CacheKey3) {
            CacheKey3 other = (CacheKey3) obj;
            return this.level == other.level && this.timestamp == other.timestamp && this.sessionId.equals(other.sessionId) && this.mode.equals(other.mode) && Objects.equals(this.tag, other.tag);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Builds a 31-multiplier chain: level first, then timestamp mixed in through
        // HashCodes.mix, then sessionId, mode and tag. It uses the same fields as equals, so equal
        // keys hash alike.
        int hash = this.level * 31;
        int timestampHash = HashCodes.mix(this.timestamp, hash, 31);
        int sessionIdHash = (timestampHash + this.sessionId.hashCode()) * 31;
        int modeHash = (sessionIdHash + this.mode.hashCode()) * 31;
        return modeHash + Objects.hashCode(this.tag);
    }

    @Override
    public final String toString() {
        // Field labels are the letters a to e, matched by position to the values array:
        // a=sessionId, b=mode, c=timestamp, d=tag, e=level. For example, this gives
        // "CacheKey3[a=s1, b=m, c=5, d=null, e=2]".
        String fields = "a;b;c;d;e";
        Long timestamp = this.timestamp;
        Integer level = this.level;
        Object[] values = {this.sessionId, this.mode, timestamp, this.tag, level};
        String[] arr = fields.length() == 0 ? new String[0] : fields.split(";");
        StringBuilder sb = new StringBuilder(CacheKey3.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i]);
            sb.append("=");
            sb.append(values[i]);
            if (i != arr.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
