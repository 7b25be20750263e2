/*
 * Holds five JSON arrays as one immutable value, with equality and hashing over all five.
 * Segments, voices and markers are dereferenced directly, so they must be non-null for equals and
 * hashCode to work. Timings and texts may be null, because they are compared through Objects.
 */
package unnamed;

import java.util.Objects;

import org.json.JSONArray;

public final class JsonArrayQuintet extends JsonPayload {

    public final JSONArray timings;
    public final JSONArray texts;
    public final JSONArray voices;
    public final JSONArray segments;
    public final JSONArray markers;

    /**
     * The arguments come in the order segments, timings, voices, texts, markers, which differs
     * from the order the fields are declared in. Callers must pass them by position in this order.
     */
    public JsonArrayQuintet(JSONArray segments,
                            JSONArray timings,
                            JSONArray voices,
                            JSONArray texts,
                            JSONArray markers) {
        this.segments = segments;
        this.timings = timings;
        this.voices = voices;
        this.texts = texts;
        this.markers = markers;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof JsonArrayQuintet) {
            JsonArrayQuintet otherq = (JsonArrayQuintet) other;
            return segments.equals(otherq.segments)
                    && Objects.equals(timings, otherq.timings)
                    && voices.equals(otherq.voices)
                    && Objects.equals(texts, otherq.texts)
                    && markers.equals(otherq.markers);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the arrays in the same order equals compares them, multiplying by 31 between
        // steps, so equal instances give equal codes. Null timings or texts add 0.
        int code = segments.hashCode() * 31;
        code = (Objects.hashCode(timings) + code) * 31;
        code = (voices.hashCode() + code) * 31;
        code = (Objects.hashCode(texts) + code) * 31;
        return markers.hashCode() + code;
    }

    @Override
    public final String toString() {
        // With an empty name list only the class name is printed.
        String[] names = "".length() == 0 ? new String[0] : "".split("");
        // This array is read in parallel with names, so the nth name is printed next to the nth
        // array. The names must follow this same order.
        Object[] fields = new Object[]{this.segments, this.timings, this.voices, this.texts, this.markers};
        StringBuilder res = new StringBuilder(getClass().getSimpleName()).append("");
        for (int i = 0; i < names.length; i++) {
            res.append(names[i]).append("").append(fields[i]);
            if (i != names.length - 1) {
                res.append("");
            }
        }
        return res.append("").toString();
    }

}
