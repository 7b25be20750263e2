/*
 * Decides whether the target text has fallen into a loop while the source text keeps moving.
 * onSourceText and onTargetText feed timestamped updates: the source becomes 16-char fingerprints
 * in sourcePoints plus a rolling sourceSentence, and the target becomes targetText with one
 * arrival time per char in targetTimes. Every entry point goes through advanceClock, which drops
 * data older than 24 s and resets all state when the clock is negative, runs backwards or jumps.
 * confirmed(now) finds a repeating period at the end of targetText, then asks isSourceConfirmed
 * whether the source produced enough fresh, non-repeating text since the loop began; reason and
 * repeatMs record the verdict for describe.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Locale;
import java.util.function.Consumer;

public final class TextSyncTracker {
    private static final long LOOPBACK_TTL_MS = 24_000;
    private static final long AGE_CAP_MS = 3_600_000;
    private static final int MAX_POINTS = 24;
    private static final int WINDOW_CHARS = 512;
    private static final int FUZZY_PREFIX = 8;
    private static final int MIN_POINTS = 2;
    private static final int MIN_CHARS = 24;
    private static final int SOURCE_MIN_MS = 3_000;
    private static final int MIN_REPEAT_CYCLES = 4;
    private static final int MIN_REPEAT_MS = 6_000;
    private static final int MAX_REPEAT_GAP_MS = 4_000;
    private static final int MAX_REPEAT_CHARS = 256;
    private static final int MIN_REPEAT_HAN_CHARS = 9;
    private static final int MAX_SENTENCE_CHARS = 16_384;
    /**
     * TimedKey fingerprints in arrival order, at most 24, none older than 24 s after advanceClock.
     */
    public final ArrayDeque sourcePoints = new ArrayDeque();
    public final StringBuilder sourceText = new StringBuilder();
    public final StringBuilder targetSentence = new StringBuilder();
    public final StringBuilder sourceSentence = new StringBuilder();
    public final StringBuilder targetText = new StringBuilder();
    /**
     * One Long per char of targetText, added and removed in step with it, so index i gives the
     * arrival time of char i.
     */
    public final ArrayDeque targetTimes = new ArrayDeque();
    public String lastSourceNormalized = "";
    /**
     * Index in sourceSentence of the first char not yet cut into a fingerprint; shifted down when
     * the sentence is trimmed.
     */
    public int sourceConsumed;
    public long targetStartMs = -1;
    public long sourceStartMs = -1;
    public int pendingTargetChars;
    public String targetPattern = "";
    public int targetRepeatCount;
    public long sourcePatternMs = -1;
    public long targetPatternEndMs = -1;
    public String sourcePattern = "";
    public int sourceRepeatCount;
    public long targetLastMs = -1;
    public long sourceRepeatStartMs = -1;
    public long sourceRepeatLastMs = -1;
    public String lastTargetNormalized = "";
    public boolean sourceUnknown;
    public long lastClockMs = -1;
    public int sourceUpdates;
    public int targetUpdates;
    public int emptySourceUpdates;
    public int resetCount;
    public String resetReason = "none";
    public String reason = "no_target_pattern";
    public long repeatMs = -1;

    // Finds the start of a repeating target and checks that the source kept moving since then.
    public final boolean confirmed(long now) {
        // The verdict is rebuilt on every call, so no reason from an earlier call survives.
        reason = "no_target_pattern";
        repeatMs = -1;
        if (!advanceClock(now)) {
            reason = "invalid_clock";
            return false;
        }
        // A source loop needs at least 4 cycles, a start at least 6 s ago and target text in the
        // last 4 s; it still counts as repeating while the last source repeat is under 24 s old.
        boolean sourceLoop = sourceRepeatCount >= MIN_REPEAT_CYCLES
                && now - sourceRepeatStartMs >= MIN_REPEAT_MS
                && now - targetLastMs <= MAX_REPEAT_GAP_MS;
        boolean sourceStillRepeating = sourceRepeatLastMs >= 0 && now - sourceRepeatLastMs <= LOOPBACK_TTL_MS;
        if (sourceLoop && sourceStillRepeating) {
            reason = "source_repeating";
            repeatMs = sourceRepeatStartMs;
        }
        // A source loop that has gone quiet offers its start as the candidate; a qualifying target
        // pattern replaces it.
        long repeat = sourceLoop && !sourceStillRepeating ? sourceRepeatStartMs : -1;
        long target = targetRepeatCount >= MIN_REPEAT_CYCLES
                && now - sourcePatternMs >= MIN_REPEAT_MS
                && now - targetPatternEndMs <= MAX_REPEAT_GAP_MS ? sourcePatternMs : -1;
        if (target >= 0) repeat = target;
        var sentence = targetText;
        int period = detectRepeatPeriod(sentence, true);
        if (period > 0) {
            // Uses the same cycle counts as detectRepeatPeriod, so start is where the matched tail
            // begins; e.g. length 30 and period 5 give start 10.
            int cycles = period < 6 ? 4 : 3;
            int start = sentence.length() - cycles * period;
            // Walk back over earlier copies of the same period.
            while (start >= period) {
                int previous = start - period;
                int i = 0;
                while (i < period && sentence.charAt(previous + i) == sentence.charAt(start + i)) i++;
                // Stops at the first mismatch; with start 10 and period 5, equal copies at 5 and 0
                // move start to 0, where the loop ends because 0 < 5.
                if (i < period) break;
                start = previous;
            }
            // Relies on targetTimes matching targetText char for char, so times[start] is when the
            // first copy began arriving.
            Long[] times = (Long[]) targetTimes.toArray(new Long[0]);
            long first = times[start];
            repeatMs = first;
            long age = now - first;
            // These reasons stand unless isSourceConfirmed overwrites them below.
            reason = age < MIN_REPEAT_MS ? "target_too_short" : "target_stale";
            // The target loop becomes the candidate only if it began at least 6 s ago and its
            // newest char is at most 4 s old.
            if (age >= MIN_REPEAT_MS && now - times[times.length - 1] <= MAX_REPEAT_GAP_MS) repeat = first;
        }
        if (repeat >= 0) {
            repeatMs = repeat;
            // When this returns false, isSourceConfirmed has already set its own failure reason.
            if (isSourceConfirmed(repeat, now)) {
                reason = "confirmed";
                return true;
            }
        }
        return false;
    }
    public final boolean advanceClock(long now) {
        // A negative time clears all state and makes every caller skip its update.
        if (now < 0) {
            reset("clock");
            return false;
        }
        // A backward step or a gap over 24 s wipes the state, but the update still goes on under
        // the new clock.
        if (lastClockMs >= 0 && (now < lastClockMs || now - lastClockMs > LOOPBACK_TTL_MS)) reset("clock");
        lastClockMs = now;
        // Points are in arrival order, so pruning from the head can stop at the first one still
        // within 24 s.
        while (!sourcePoints.isEmpty() && now - ((TimedKey) sourcePoints.getFirst()).timestamp > LOOPBACK_TTL_MS)
            sourcePoints.removeFirst();
        // More than 4 s without target text drops the whole target buffer and both patterns.
        if (targetStartMs >= 0 && now - targetStartMs > 4_000) {
            sourceStartMs = -1;
            targetStartMs = -1;
            pendingTargetChars = 0;
            targetText.setLength(0);
            targetTimes.clear();
            targetSentence.setLength(0);
            resetTarget();
            resetSource();
        }
        // Removes the oldest char together with its time; e.g. at now=30000 a char stamped 5000 is
        // 25 s old and goes.
        while (!targetTimes.isEmpty() && now - (Long) targetTimes.getFirst() > LOOPBACK_TTL_MS) {
            targetTimes.removeFirst();
            targetText.deleteCharAt(0);
        }
        if (sourcePatternMs >= 0 && now - sourcePatternMs > LOOPBACK_TTL_MS) resetTarget();
        return true;
    }
    public final void reset(String cause) {
        // Clears every buffer and pattern but keeps the update counters; sourceRepeatLastMs is
        // cleared here because resetSource leaves it.
        resetCount = saturatingIncrement(resetCount);
        resetReason = cause;
        reason = "no_target_pattern";
        repeatMs = -1;
        sourcePoints.clear();
        sourceText.setLength(0);
        targetSentence.setLength(0);
        sourceSentence.setLength(0);
        targetText.setLength(0);
        targetTimes.clear();
        lastSourceNormalized = "";
        sourceConsumed = 0;
        sourceStartMs = -1;
        targetStartMs = -1;
        pendingTargetChars = 0;
        resetTarget();
        resetSource();
        lastTargetNormalized = "";
        sourceRepeatLastMs = -1;
        sourceUnknown = false;
        lastClockMs = -1;
    }
    public final void resetTarget() {
        targetPattern = "";
        targetRepeatCount = 0;
        targetPatternEndMs = -1;
        sourcePatternMs = -1;
    }
    public final void resetSource() {
        sourcePattern = "";
        sourceRepeatCount = 0;
        targetLastMs = -1;
        sourceRepeatStartMs = -1;
    }
    public final String describe(long now) {
        long newest = sourcePoints.isEmpty() ? -1 : ((TimedKey) sourcePoints.getLast()).timestamp;
        long target = Math.max(targetStartMs, targetLastMs);
        return " reason=" + reason
                + " sourceUnknown=" + sourceUnknown
                + " sourceAgeMs=" + ageMs(now, newest)
                + " targetAgeMs=" + ageMs(now, target)
                + " sourcePoints=" + sourcePoints.size()
                + " sourcePeriod=" + detectRepeatPeriod(sourceSentence, false)
                + " targetPeriod=" + detectRepeatPeriod(targetText, true)
                + " repeatMs=" + ageMs(now, repeatMs)
                + " sourceUpdates=" + sourceUpdates
                + " targetUpdates=" + targetUpdates
                + " emptySourceUpdates=" + emptySourceUpdates
                + " resetCount=" + resetCount
                + " resetReason=" + resetReason;
    }
    public static long ageMs(long now, long then) {
        // Gives -1 for an unset time, otherwise the age clamped to 0..3,600,000; e.g. now 5000 and
        // then 7000 give 0.
        return then < 0 ? -1 : Math.min(AGE_CAP_MS, Math.max(0, now - then));
    }
    public final void onSourceText(long time, String text, String tag) {
        // Text with no letters or digits only moves the clock and is counted as empty.
        if (normalizeText(text).isEmpty()) {
            advanceClock(time);
            emptySourceUpdates = saturatingIncrement(emptySourceUpdates);
            return;
        }
        String hint = LanguageDetector.normalize(tag);
        // An unknown language marks the source unknown, which makes isSourceConfirmed fail until a
        // tagged update clears the flag.
        if (hint.isEmpty() || hint.equals("und")) {
            if (advanceClock(time)) {
                sourceUpdates = saturatingIncrement(sourceUpdates);
                sourceUnknown = true;
                sourceText.setLength(0);
                lastSourceNormalized = "";
            }
            return;
        }
        // This is computed before the clock moves; when it is false, the update is still counted
        // and then all state is reset.
        boolean translatable = !LanguageDetector.isChineseLocale(tag) && !LanguageDetector.isAmbiguous(text);
        if (!advanceClock(time)) return;
        if (normalizeText(text).isEmpty()) {
            emptySourceUpdates = saturatingIncrement(emptySourceUpdates);
            return;
        }
        sourceUpdates = saturatingIncrement(sourceUpdates);
        if (!translatable) {
            reset("source_not_translatable");
            return;
        }
        sourceUnknown = false;
        var normalized = normalizeText(text);
        // A text that mostly shares its prefix with the previous one replaces it.
        var previous = lastSourceNormalized;
        boolean replace = false;
        if (previous.length() >= FUZZY_PREFIX && normalized.length() >= FUZZY_PREFIX) {
            int shorter = Math.min(previous.length(), normalized.length());
            int prefix = 0;
            while (prefix < shorter && previous.charAt(prefix) == normalized.charAt(prefix)) prefix++;
            // Replace when both texts are at least 8 chars and the shared prefix is at least 8
            // chars and two thirds of the shorter; e.g. two 13-char texts sharing 10 give 30 ≥ 26.
            replace = prefix >= FUZZY_PREFIX && prefix * 3 >= shorter * 2;
        }
        if (replace) {
            // A replacement clears the fingerprints and buffers, then the new text is added in
            // their place.
            sourcePoints.clear();
            sourceSentence.setLength(0);
            sourceText.setLength(0);
            sourceConsumed = 0;
        }
        lastSourceNormalized = normalized;
        sourceSentence.append(normalized);
        // Cuts unconsumed text into 16-char fingerprints; e.g. 40 new chars give two points and
        // leave 8 waiting for later updates.
        while (sourceSentence.length() - sourceConsumed >= MIN_POINTS * FUZZY_PREFIX) {
            addSourceFingerprint(time, sourceSentence.substring(sourceConsumed, sourceConsumed + MIN_POINTS * FUZZY_PREFIX));
            sourceConsumed += MIN_POINTS * FUZZY_PREFIX;
        }
        // Trimming to the newest 512 chars shifts sourceConsumed by the same amount, so it still
        // points at the unconsumed tail.
        if (sourceSentence.length() > WINDOW_CHARS) {
            int trim = sourceSentence.length() - WINDOW_CHARS;
            sourceSentence.delete(0, trim);
            sourceConsumed -= trim;
        }
        // Gets the raw text, so punctuation can end sentences in sourceText.
        splitSentences(sourceText, text, new DispatchingConsumer(this, time, 1));
    }
    public final void addSourceFingerprint(long time, String fingerprint) {
        // Adds a point only if no existing point matches under PredicateMatcher, then keeps the
        // newest 24.
        if (sourcePoints.stream().noneMatch(new PredicateMatcher(4, fingerprint))) {
            // A fingerprint that matches an existing one is not added, so that point keeps its
            // earlier timestamp.
            sourcePoints.addLast(new TimedKey(time, fingerprint));
            while (sourcePoints.size() > MAX_POINTS) sourcePoints.removeFirst();
        }
    }
    public final boolean isSourceConfirmed(long start, long now) {
        if (sourceUnknown) {
            reason = "source_unknown";
            return false;
        }
        // A source that itself ends in a repeating block of 12 or more chars cannot confirm a
        // target loop.
        if (detectRepeatPeriod(sourceSentence, false) > 0) {
            reason = "source_repeating";
            return false;
        }
        long first = -1;
        long last = -1;
        int count = 0;
        int chars = 0;
        // Only points stamped at or after the loop start count; because the clock cannot run
        // backwards without a reset, first and last are the earliest and latest.
        for (Object item : sourcePoints) {
            var point = (TimedKey) item;
            if (point.timestamp < start) continue;
            count++;
            chars += point.name.length();
            first = first < 0 ? point.timestamp : first;
            last = point.timestamp;
        }
        if (last < 0) {
            reason = "source_missing";
            return false;
        }
        if (now - last > MAX_REPEAT_GAP_MS) {
            reason = "source_stale";
            return false;
        }
        // Needs at least 2 points, 24 chars and a 3 s spread; two 16-char points 3 s apart pass
        // with 32 chars.
        boolean confirmed = count >= MIN_POINTS && chars >= MIN_CHARS && last - first >= SOURCE_MIN_MS;
        if (!confirmed) reason = "source_insufficient";
        return confirmed;
    }
    public final void onTargetText(long start, String text) {
        if (!advanceClock(start)) return;
        targetUpdates = saturatingIncrement(targetUpdates);
        var normalized = normalizeText(text);
        // Each non-empty update restarts the 4 s target timer and appends one timestamp per char.
        if (!normalized.isEmpty()) {
            targetStartMs = start;
            pendingTargetChars = 0;
            sourceStartMs = -1;
            targetText.append(normalized);
            for (int i = 0; i < normalized.length(); i++) targetTimes.addLast(start);
            // Caps the buffer at 512 chars, dropping the oldest char and its time together.
            while (targetText.length() > WINDOW_CHARS) {
                targetText.deleteCharAt(0);
                targetTimes.removeFirst();
            }
        }
        // Runs even when nothing normalized was added, because punctuation alone can finish a
        // pending sentence.
        splitSentences(targetSentence, text, new DispatchingConsumer(this, start, 0));
    }
    public static int saturatingIncrement(int count) {
        // Caps at 1,000,000,000 so repeated updates never overflow the counter.
        return Math.min(1_000_000_000, count + 1);
    }
    public static String normalizeText(String text) {
        // Oversized input and results over 512 chars both give an empty string; e.g. "Hello,
        // World!" becomes "helloworld".
        if (text.length() > MAX_SENTENCE_CHARS) return "";
        String normalized = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]", "");
        return normalized.length() <= WINDOW_CHARS ? normalized : "";
    }
    public static void splitSentences(StringBuilder buffer, String text, Consumer consumer) {
        if (text.length() > MAX_SENTENCE_CHARS) return;
        // The buffer carries partial sentences across calls; terminators are not kept, and empty
        // sentences are not passed on.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.' || c == '!' || c == '?' || c == '。' || c == '！' || c == '？' || c == '\n') {
                String sentence = normalizeText(buffer.toString());
                buffer.setLength(0);
                if (!sentence.isEmpty()) consumer.accept(sentence);
            } else if (buffer.length() >= WINDOW_CHARS) {
                buffer.setLength(0);
                return;
            } else {
                buffer.append(c);
            }
        }
    }
    public static boolean isWithinEditDistance(int limit, String left, String right) {
        // Single-row Levenshtein distance with early exits on a length gap over limit or a row
        // whose minimum exceeds limit; e.g. kitten and sitting with limit 2 give false, since
        // their distance is 3.
        if (Math.abs(left.length() - right.length()) > limit) return false;
        var row = new int[right.length() + 1];
        for (int i = 0; i < row.length; i++) row[i] = i;
        for (int i = 1; i <= left.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            int best = i;
            for (int j = 1; j <= right.length(); j++) {
                int up = row[j];
                // Takes the cheapest of deletion, insertion and substitution, with diagonal
                // holding the previous row's value at j-1.
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (left.charAt(i - 1) == right.charAt(j - 1) ? 0 : 1));
                diagonal = up;
                best = Math.min(best, row[j]);
            }
            if (best > limit) return false;
        }
        return row[right.length()] <= limit;
    }
    public static int detectRepeatPeriod(CharSequence text, boolean target) {
        int length = text.length();
        int maxSpan = Math.min(target ? 80 : MAX_REPEAT_CHARS, length / 2);
        // Tries the shortest spans first and returns the first whose last cycles*span chars
        // repeat; target text needs 4 cycles below span 6 and 3 above, source text 2.
        for (int span = target ? 2 : 12; span <= maxSpan; span++) {
            int cycles = target ? span < 6 ? 4 : 3 : 2;
            int wanted = cycles * span;
            if (length < wanted) continue;
            int start = length - wanted;
            boolean matched = true;
            for (int i = start; i < length; i++) {
                if (text.charAt(i) != text.charAt(start + (i - start) % span)) {
                    matched = false;
                    break;
                }
            }
            if (!matched) continue;
            // Target periods also need 2 Han chars per period and 9 in the tail; e.g. three
            // distinct Han chars repeated four times give span 3 with 12 Han chars.
            if (!target || countHanChars(text, start, start + span) >= 2 && countHanChars(text, start, length) >= MIN_REPEAT_HAN_CHARS) return span;
        }
        return 0;
    }
    public static int countHanChars(CharSequence text, int start, int end) {
        int count = 0;
        // Checks each UTF-16 char on its own, so surrogate halves of Han characters outside the
        // BMP are not counted.
        for (int i = start; i < end; i++) if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) count++;
        return count;
    }
}
