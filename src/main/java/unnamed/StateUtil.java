package unnamed;

public abstract class StateUtil {

    public static boolean shouldKeepText(
            final long startTime, final long now, final String text, final String playerStateText) {
        // Keep transcript text only when the state is STOPPED or ERROR, the text is not blank, the
        // start time is valid and the elapsed time is between 0 and 15 minutes.


        final boolean TRANSCRIPT_STATES_STOPPED_WITH_ERROR = //
                "STOPPED".equals(playerStateText) || "ERROR".equals(playerStateText);
        if (TRANSCRIPT_STATES_STOPPED_WITH_ERROR && text != null) {
            for (int codePoint, i = 0, length = text.length(); i < length; i += Character.charCount(codePoint)) {
                codePoint = Character.codePointAt(text, i);

                // The text is valid if at least one character is not whitespace.
                if (!Character.isWhitespace(codePoint)) {
                    long duration = now - startTime;
                    return startTime > 0 && duration >= 0 && duration <= 900_000L;
                }
            }
        }
        return false;
    }
}
