/*
 * Tracks timestamped text inputs and reports session progress as small integer codes. onInput
 * records each unseen input, starts a fresh session after a five-second pause or a backwards
 * clock, and caps the stored history, counts and score. finish reports the session's state and
 * clears it.
 */
package unnamed;

import java.util.ArrayDeque;

public final class TypingDetector {
    public long firstTimestamp = -1;
    public long lastTimestamp = -1;
    public final ArrayDeque<String> recentEntries = new ArrayDeque<>();
    static final int MIN_ENTRY_COUNT = 3;
    static final int RECENT_LIMIT = 32;
    public long elapsedMillis;
    public int score;
    public int eventCount;
    static final long MAX_GAP_MS = 5000;
    static final long MAX_ELAPSED_MS = 160000;
    static final long WINDOW_MS = 10000;
    static final int MIN_SCORE = 40;
    public boolean started;

    public final int finish() {
        // 4 means started, 5 means inputs were seen without starting, 1 means none; state is
        // cleared in every case.
        int result = this.started ? 4 : (this.firstTimestamp >= 0L ? 5 : 1);
        this.reset();
        return result;
    }

    public final void reset() {
        this.started = false;
        this.lastTimestamp = -1;
        this.firstTimestamp = -1;
        this.elapsedMillis = 0;
        this.score = 0;
        this.eventCount = 0;
        this.recentEntries.clear();
    }

    public final int onInput(long timestamp, String input) {
        int length = input.length();
        boolean isFirst = false;
        int codePoint;

        // Only the first non-whitespace code point matters, since the body always returns; empty
        // or all-whitespace input falls through to finish.
        for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(offset);
            if (Character.isWhitespace(codePoint)) {
                continue;
            }

            // A long pause or a clock going backwards starts a new session.
            long last = this.lastTimestamp;
            if (last >= 0L && (timestamp < last || timestamp - last >= MAX_GAP_MS)) {
                this.reset();
            }

            String key = input.replaceAll("", "");

            // An input already among the last 32 stored keys returns 1 without touching counts or
            // timestamps.
            if (!this.recentEntries.contains(key)) {
                if (this.firstTimestamp < 0L) {
                    isFirst = true;
                }

                if (isFirst) {
                    this.firstTimestamp = timestamp;
                }

                this.lastTimestamp = timestamp;
                this.recentEntries.addLast(key);
                if (this.recentEntries.size() > RECENT_LIMIT) {
                    this.recentEntries.removeFirst();
                }

                // eventCount stops at 3 and score at 40, exactly the thresholds checked below.
                this.eventCount = Math.min(MIN_ENTRY_COUNT, this.eventCount + 1);
                long typingCharacterCount = key.codePoints().filter(new CodePointFilter(3)).count();
                this.score = Math.min(MIN_SCORE, this.score + (int) typingCharacterCount);

                // All conditions must hold: 10 seconds since the first input, elapsedMillis of at
                // least 160000, three entries and a score of 40; once started, later inputs return
                // 1.
                if (!this.started
                        && timestamp - this.firstTimestamp >= WINDOW_MS
                        && this.elapsedMillis >= MAX_ELAPSED_MS
                        && this.eventCount >= MIN_ENTRY_COUNT
                        && this.score >= MIN_SCORE) {
                    this.started = true;
                    return 3;
                }

                // Returns 2 only for a session's first recorded input.
                if (isFirst) {
                    return 2;
                }
            }

            return 1;
        }

        return this.finish();
    }
}
