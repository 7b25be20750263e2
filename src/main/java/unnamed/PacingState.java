/*
 * Keeps the candidate and the shown label between calls, so one instance must see every report in
 * order; reset puts back the starting values.
 */
package unnamed;

/**
 * The source-language label shown to the user. A new language replaces the label only after it
 * has been reported for at least STABLE_MS, so one stray transcription does not flip it.
 */
public final class PacingState {
    public static final long STABLE_MS = 1500L;

    /** The candidate language and since when it has been reported. */
    public String language = "und";
    public long timestamp = -1L;
    /** The raw language code last reported. */
    public String text = "";
    /** The label in force. */
    public String label = "und";

    public void reset() {
        language = "und";
        timestamp = -1L;
        text = "";
        label = "und";
    }

    public String resolveLabel(long now, String languageCode, String candidate) {
        // Recorded on every call, a null code as the empty string; candidate itself must not be
        // null.
        text = languageCode == null ? "" : languageCode;
        // Example: label "en"; "fr" at 0 and 1000 keeps "en", "fr" at 1500 switches, but an "en"
        // report at 1200 would restart the count.
        if (candidate.equals(label)) {
            language = candidate;
            timestamp = now;
        } else if (!candidate.equals(language) || timestamp < 0L) {
            language = candidate;
            timestamp = now;
        } else if (now - timestamp >= STABLE_MS) {
            label = candidate;
        }
        return label;
    }
}
