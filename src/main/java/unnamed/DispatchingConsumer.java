/*
 * Routes each accepted string to one of three handlers chosen by mode, passing the timestamp fixed
 * at construction. Modes 0 and 1 update repeat-tracking fields on a TextSyncTracker target, and
 * any other mode forwards to InterpreterService.processText. The target must have the type its
 * mode casts to.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.InterpreterService;

import java.util.function.Consumer;

public final class DispatchingConsumer implements Consumer {
    public final int mode;
    public final Object target;
    public final long timestamp;

    public DispatchingConsumer(Object target, long timestamp, int callingConvention) {
        this.mode = callingConvention;
        this.target = target;
        this.timestamp = timestamp;
    }

    @Override
    public final void accept(Object arg) {
        switch (mode) {
            default: {
                InterpreterService service = (InterpreterService) target;
                String str = (String) arg;
                service.processText(timestamp, str);
                break;
            }

            case 1: {
                TextSyncTracker instance = (TextSyncTracker) target;
                String str = (String) arg;
                // Texts under 12 chars are ignored and do not replace lastTargetNormalized.
                if (str.length() >= 12) {
                    if (!instance.lastTargetNormalized.isEmpty()) {
                        String previous = instance.lastTargetNormalized;
                        // The allowed edit distance is a tenth of the previous text's length, kept
                        // between 2 and 8: 15 chars gives 2, 50 gives 5 and 120 gives 8. A near
                        // repeat only stamps sourceRepeatLastMs; the new text is stored either
                        // way.
                        if (TextSyncTracker.isWithinEditDistance(Math.min(8, Math.max(2, previous.length() / 10)), previous, str)) {
                            instance.sourceRepeatLastMs = timestamp;
                        }
                    }
                    instance.lastTargetNormalized = str;
                    instance.addSourceFingerprint(timestamp, str);
                }
                break;
            }

            case 0: {
                TextSyncTracker instance = (TextSyncTracker) target;
                String str = (String) arg;

                int length = str.length();
                // Only texts of 12 to 80 characters made entirely of Han characters are counted. A
                // gap over 4000 ms since targetLastMs clears the old state first, and a negative
                // targetLastMs skips that check.
                if (length >= 12 && length <= 80 && TextSyncTracker.countHanChars(str, 0, str.length()) == str.length()) {
                    long lastMs = instance.targetLastMs;
                    if (lastMs >= 0 && timestamp - lastMs > 4000) {
                        instance.resetSource();
                    }
                    String sCanonicalDigits = instance.sourcePattern;
                    // A new pattern starts when none is stored, or when the two texts differ in
                    // the characters the regex keeps. Otherwise they must also be within min(2,
                    // length/10) edits: a 25-char pattern allows 2 and a 15-char one allows 1.
                    // Repeats are capped at 100.
                    if (sCanonicalDigits.isEmpty() || !sCanonicalDigits.replaceAll("[^不没无未非否零〇一二三四五六七八九十百千万亿两]", "").equals(str.replaceAll("[^不没无未非否零〇一二三四五六七八九十百千万亿两]", ""))) {
                        instance.sourcePattern = str;
                        instance.sourceRepeatCount = 1;
                        instance.sourceRepeatStartMs = timestamp;
                    } else if (!TextSyncTracker.isWithinEditDistance(Math.min(2, instance.sourcePattern.length() / 10), instance.sourcePattern, str)) {
                        instance.sourcePattern = str;
                        instance.sourceRepeatCount = 1;
                        instance.sourceRepeatStartMs = timestamp;
                    } else {
                        instance.sourceRepeatCount = Math.min(100, instance.sourceRepeatCount + 1);
                    }
                    instance.targetLastMs = timestamp;
                } else {
                    instance.resetSource();
                }
                int length2 = str.length();
                // This tracking is separate and uses exact equality on 6 to 80 characters.
                // sourcePatternMs marks when the current text first appeared, and
                // targetPatternEndMs marks its latest sighting.
                if (length2 < 6 || length2 > 80) {
                    instance.resetTarget();
                } else {
                    String sCanonicalDigits2 = instance.targetPattern;
                    if (!sCanonicalDigits2.equals(str)) {
                        instance.targetPattern = str;
                        instance.sourcePatternMs = timestamp;
                        instance.targetRepeatCount = 1;
                    } else {
                        instance.targetRepeatCount = Math.min(100, instance.targetRepeatCount + 1);
                    }
                    instance.targetPatternEndMs = timestamp;
                }
                break;
            }
        }
    }
}
