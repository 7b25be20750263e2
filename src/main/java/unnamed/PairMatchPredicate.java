/*
 * Predicate that builds a TextVector from a Clip's font name, weights and stroke width. It then
 * asks LineLayoutUtils whether that vector spans multiple rows against the stored items at the
 * owner's scale.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.Predicate;

public final class PairMatchPredicate implements Predicate {
    public final int mode;
    public final TextTracker owner;
    public final ArrayList items;

    public PairMatchPredicate(TextTracker owner, ArrayList items, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final boolean test(Object item) {
        int mode = this.mode;
        ArrayList items = this.items;
        TextTracker owner = this.owner;
        // Items that are not Clip instances make the test throw ClassCastException.
        Clip clip = (Clip) item;
        // Mode 0 and every other mode run the same check.
        if (mode == 0) {
            TextVector vector =
                    new TextVector(clip.fontName, clip.weights, clip.strokeWidth);
            return LineLayoutUtils.hasMultipleRows(vector, items, owner.scale);
        }
        TextVector vector = new TextVector(clip.fontName, clip.weights, clip.strokeWidth);
        return LineLayoutUtils.hasMultipleRows(vector, items, owner.scale);
    }
}
