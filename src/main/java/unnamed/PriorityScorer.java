/*
 * Turns a Voice into the quality its engine reports, for use as an int sort key. Any other element
 * type throws ClassCastException.
 */
package unnamed;

import android.speech.tts.Voice;

import java.util.function.ToIntFunction;

// Scores a voice by the quality the engine gives it.
public final class PriorityScorer implements ToIntFunction {
    public final int kind;

    public PriorityScorer(int kind) {
        this.kind = kind;
    }

    @Override
    public int applyAsInt(Object value) {
        return ((Voice) value).getQuality();
    }
}
