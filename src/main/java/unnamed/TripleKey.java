/*
 * Immutable value key of a SpanTag and start and end positions. equals and hashCode both use all
 * three fields, so equal keys hash alike and work in hash maps. toString lists the fields under
 * the short names a, b and c.
 */
package unnamed;

public final class TripleKey extends InterpreterHelpers {
    public final SpanTag tag;
    public final int start;
    public final int end;

    public TripleKey(SpanTag tag, int start, int end) {
        this.tag = tag;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof TripleKey) {
            TripleKey key = (TripleKey) other;
            // tag must be non-null, because both equals and hashCode call methods on it.
            if (this.start == key.start && this.end == key.end && this.tag.equals(key.tag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // hash = (start*31 + end)*31 + tag hash; for start 2 and end 5 that is 67*31 = 2077 plus
        // the tag's hash.
        int hash = this.start * 31;
        hash += this.end;
        hash = hash * 31;
        hash += this.tag.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        String[] names;
        // The names match values by position, so this list must keep exactly three entries in the
        // order tag, start, end.
        String fields = "a;b;c";
        int length = fields.length();
        if (length == 0) {
            names = new String[0];
        } else {
            names = fields.split(";");
        }
        Object[] values = new Object[]{this.tag, this.start, this.end};
        // Output looks like "TripleKey[a=<tag>, b=2, c=5]", with no comma after the last field.
        StringBuilder sb = new StringBuilder(TripleKey.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < names.length; i++) {
            sb.append(names[i]);
            sb.append("=");
            sb.append(values[i]);
            if (i != names.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
